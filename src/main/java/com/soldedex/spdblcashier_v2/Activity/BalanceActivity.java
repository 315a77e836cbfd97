/*
 * Lets the cashier key an amount in cents on a numeric keyboard fragment and post it as a credit
 * or debit cash-fund entry. The keyboard listener trims and checks the raw digit string, writes it
 * back to the fragment and shows it with a comma before the last two digits. A credit or debit
 * press locks interaction through SessionInfo, records the direction and sends a BalanceRequest.
 * The reply is parsed to an EntryAnswer and printed. Interaction is unlocked only when the user
 * confirms the slip printed, or when the amount does not parse.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.EntryAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.BalanceRequest;
import com.soldedex.spdblcashier_v2.Dialogs.IPopUpYesNoResultListener;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

public class BalanceActivity extends AppCompatActivity {

    /**
     * Direction of the pending entry: set by the button press before requestBalance runs, and read
     * again when printing.
     */
    private boolean isCredit;
    private NumericKeyboardFragment numericKeyboardFragment;
    private TextView text_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Interaction starts enabled here; the entry buttons and leaving for the menu switch it
        // off.
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        buttonsConfig();
        assignUiReferences();
        translate();
        setOnNumericKeyboardChangeValueListener();
    }

    @Override
    public void onBackPressed() {
        btBackClicked();
    }

    private void translate() {
        ((TextView)findViewById(R.id.title_text_balance)).setText("FUNDO DE CAIXA");
        ((TextView)findViewById(R.id.bt_credit_text)).setText(Translator.s_Credit);
        ((TextView)findViewById(R.id.bt_debit_text)).setText(Translator.s_Debit);
        text_value.setHint(Translator.s_Value);
    }

    public void assignUiReferences()
    {
        text_value = findViewById(R.id.text_value_balance);
        numericKeyboardFragment = (NumericKeyboardFragment)getSupportFragmentManager().findFragmentById(R.id.numerickeyboard_balance);
    }

    final void printBalance(EntryAnswer answer)
    {
        // The listener is installed before printing starts so the completion callback is caught;
        // each completion asks whether the slip came out.
        PrinterManager.setPrintCompleteListener((success) -> {
            new PopUpYesNo("IMPRESSÃO", "O comprovante foi impresso?", new IPopUpYesNoResultListener() {
                @Override
                public void noClicked() {
                    // Answering no prints the same answer again, which reinstalls the listener and
                    // repeats the question.
                    printBalance(answer);
                }

                @Override
                public void yesClicked() {
                    // Only a confirmed print releases the lock taken by the credit or debit
                    // button.
                    SessionInfo.setInteractionEnabled(true);
                }
            }).show(getSupportFragmentManager(), "printconfirm");
        });
        PrinterManager.PrintEntry(answer, isCredit, this);
    }

    private void setOnNumericKeyboardChangeValueListener(){
        numericKeyboardFragment.setOnValueChangeListener(new INumericKeyboardListener() {
            @Override
            public void onValueChange(String value) {
                // Fifteen digits keep the value inside long range for Long.parseLong in
                // requestBalance.
                if(value.length() > 15)
                    value = value.substring(0, 15);

                // An unparsable string loses only its last, newly typed character.
                if(value.length() > 0 && !NumberUtils.isParsable(value)){
                    value = value.substring(0, value.length()-1);

                }

                String value_txt = "";
                if(value.length() > 0)
                {
                    String str = value;
                    while (str.length()<3)str = "0"+str;
                    value_txt = str.substring(0, str.length() - 2) + "," + str.substring(str.length() - 2);
                }

                text_value.setText(value_txt);
                // Writing the trimmed value back keeps the fragment's value, which requestBalance
                // reads, equal to what is shown.
                numericKeyboardFragment.setValue(value);
            }
        });
    }


    private void openMenuActivity(){
        // The lock is set before the menu starts, and finish then closes this screen; the zero
        // transitions suppress the animation.
        SessionInfo.setInteractionEnabled(false);
        startActivity(new Intent(this, MenuActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }


    public void buttonsConfig()
    {
        new ImageViewButton(findViewById(R.id.bt_debit), R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, false, () -> btDebitClicked());
        new ImageViewButton(findViewById(R.id.bt_credit), R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, false, () -> btCreditClicked());
        new ImageViewButton(findViewById(R.id.bt_back_balance), R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false, () -> btBackClicked());
    }


    private void btCreditClicked() {
        SessionInfo.setInteractionEnabled(false);
        isCredit = true;
        requestBalance();
    }

    private void btDebitClicked() {
        SessionInfo.setInteractionEnabled(false);
        isCredit = false;
        requestBalance();
    }

    private void btBackClicked()
    {
        openMenuActivity();
    }

    private void requestBalance()
    {
        String valueString = numericKeyboardFragment.getValue();
        if(NumberUtils.isParsable(valueString)) {
            long value = Long.parseLong(valueString);
            // Debits are sent as negative cents, so 1500 on debit becomes -1500.
            if(!isCredit)
                value = -value;
            BalanceRequest request = new BalanceRequest(value);
            IConnectionResultListener listener = (String json) -> requestBalanceSuccess(json);
            // On success the reply JSON goes to requestBalanceSuccess, which parses and prints it.
            new RequestConnection(request, "seller/entry", listener, this).startConnection();
        }
        else {
            // An empty or unparsable value sends nothing, so the lock set by the button press is
            // released here.
            SessionInfo.setInteractionEnabled(true);
        }
    }

    private void requestBalanceSuccess(String json)
    {
        EntryAnswer answer = EntryAnswer.fromJSON(json);

        printBalance(answer);
    }
}
