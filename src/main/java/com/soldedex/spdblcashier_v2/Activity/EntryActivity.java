package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.EntryAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.EntryRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Dialogs.IPopUpYesNoResultListener;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPin;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Screen for entering an amount in cents, choosing credit or debit, confirming with a collector
 * PIN, and printing the "seller/entry" result.
 */
public class EntryActivity extends AppCompatActivity {
    //buttons.
    private ImageViewButton buttonCredit, buttonDebit;

    //value will be added(if true) or removed(if false).
    private boolean isCredit;

    //numeric adjust.
    private TextView text_value;
    //numeric.
    private NumericKeyboardFragment numericKeyboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        // assignUiReferences must run first, because buttonsConfig attaches a watcher to
        // text_value and translate sets its hint.
        assignUiReferences();
        buttonsConfig();
        translate();
        setOnNumericKeyboardChangeValueListener();

        // The keyboard limit of 7 is tighter than the 15-character cap in the listener. Seven
        // digits display at most as "99999,99".
        numericKeyboardFragment.setCharLimit(7);
    }

    @Override
    public void onBackPressed()
    {
        btBackClicked();
    }

    private void translate()
    {
        ((TextView) findViewById(R.id.title_text_balance)).setText(Translator.s_Entry);
        ((TextView) findViewById(R.id.bt_credit_text)).setText(Translator.s_Credit);
        ((TextView) findViewById(R.id.bt_debit_text)).setText(Translator.s_Debit);
        text_value.setHint(Translator.s_Value);
    }

//    ///////////////////////////////////////////////////////////////////////////////
//    ////////////////////////////////////Keyboard///////////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////
    public void assignUiReferences(){
        text_value = findViewById(R.id.text_value_balance);
        numericKeyboardFragment = (NumericKeyboardFragment)this.getSupportFragmentManager().findFragmentById(R.id.numerickeyboard_balance);

    }

    /**
     * After each print, the user is asked to confirm. "No" calls this again and re-registers the
     * same listener, so reprints can repeat. Only "Yes" re-enables input.
     */
    final void printBalance(EntryAnswer entryAnswer){
        // set method for when printing is completed.
        PrinterManager.setPrintCompleteListener((success) -> {

            //and show a pop-up to the user asking if they want to do the print again.
            PopUpYesNo popUpYesNo = new PopUpYesNo(Translator.s_Print, Translator.s_confirmaImpressao, new IPopUpYesNoResultListener() {
                //"No" button clicked.
                @Override
                public void noClicked() {
                    //close pop-up
                    // and print again.
                    printBalance(entryAnswer);
                }

                //"Yes" button clicked.
                @Override
                public void yesClicked() {
                    //close pop-up and enable input in the current Activity.
                    SessionInfo.setInteractionEnabled(true);
                }
            });
            popUpYesNo.show(getSupportFragmentManager(), "printconfirm");
        });

        //initial print.
        PrinterManager.PrintEntry(entryAnswer, this.isCredit, this);

    }

    /**
     * Only the displayed text is formatted as cents. The raw digits go back to the keyboard and
     * later to the request. Examples: "5" shows "0,05", "12345" shows "123,45", and empty shows
     * "".
     */
    private void setOnNumericKeyboardChangeValueListener(){
        // Retrieve the Numeric Keyboard Fragment and set listener for textEditText.
        numericKeyboardFragment.setOnValueChangeListener((value) -> {

            //value is at most 15 digits(long 64)
            int charLimit = 15;
            //if value length exceeds the limit, change it to the length of charLimit
            if (value.length() > charLimit)
                value = value.substring(0, charLimit);

            //if value length greater than 0 but is not a number, remove the last char.
            if (value.length() > 0 && !NumberUtils.isParsable(value))
                value = value.substring(0, value.length()-1);

            //value that will be set in the value TextView
            String showValue = "";
            //if value is not empty
            if (value.length() > 0)
            {
                // Padding to 3 characters guarantees at least one digit before the comma, e.g.
                // "42" becomes "042", then "0,42".
                showValue = value;
                //make sure that char length is >= 3
                while(showValue.length() < 3)
                    showValue = "0" + showValue;

                //divide the number, so the user may see the right value using "," to divide
                //the real money value and the cents.
                showValue = showValue.substring(0, showValue.length() - 2) + "," +showValue.substring(showValue.length()-2 );

            }

            //set the adjusted text.
            text_value.setText(showValue);

            //value to the numeric keyboard.
            numericKeyboardFragment.setValue(value);
        });

    }

//    ///////////////////////////////////////////////////////////////////////////////
//    ////////////////////////////////Buttons configs////////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////
    private void openMenuActivity() {
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);

        Intent goToNextActivity = new Intent(this, MenuActivity.class);
        EntryActivity.this.startActivity(goToNextActivity);
        //transaction animation.
        overridePendingTransition(0, 0);

        //kills Activity
        EntryActivity.this.finish();
    }


    public void buttonsConfig() {

        // Both credit and debit buttons must exist before UpdateButtonsState("") below, which
        // touches each of them.
        buttonDebit = new ImageViewButton(findViewById(R.id.bt_debit),
                R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, findViewById(R.id.bt_debit_text), R.drawable.btn_medium_disabled,
                "#555555", this.getResources().getString(R.color.light_orange), false, this::btDebitClicked);

        buttonCredit = new ImageViewButton(findViewById(R.id.bt_credit),
                R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, findViewById(R.id.bt_credit_text), R.drawable.btn_medium_disabled,
                "#555555", this.getResources().getString(R.color.light_orange), false, this::btCreditClicked);


        new ImageViewButton(findViewById(R.id.bt_back_balance),
                R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false, this::btBackClicked);

        //disable buttons because text in value is empty.
        UpdateButtonsState("");

        //add listener to valueTextView
        text_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The buttons follow the displayed text, so clearing the keyboard disables credit and
            // debit again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //update state when text is changed.
                UpdateButtonsState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Any non-empty text enables both buttons. No numeric check is done here; requestBalance does
     * that.
     */
    private void UpdateButtonsState(CharSequence valueTextCharSequence){
        //if value is empty, disable Debit and Credit buttons.
        if (valueTextCharSequence.length() > 0) {

            buttonCredit.setClickEnabled(true);
            buttonDebit.setClickEnabled(true);
        } else {

            buttonCredit.setClickEnabled(false);
            buttonDebit.setClickEnabled(false);
        }
    }

    /**
     * isCredit is set before the PIN pop-up, and requestBalance reads it later to choose the sign
     * of the value.
     */
    private void btCreditClicked(){
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);
        //the value in the value textView will be added upon the balance.
        isCredit = true;

        //open PIN pop-up and define what will happen when verify button is clicked.
        PopUpPin popUpPin = new PopUpPin((pin) -> {
            //Request Balance using the pin entered in the pop-up.
            requestBalance(pin);
        });
        //create and show Pop-up.
        popUpPin.show(getSupportFragmentManager(), "pin");
    }

    private void btDebitClicked(){

        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);
        //the value in the value textView will be removed from the balance.
        isCredit = false;

        //open PIN pop-up and define what will happen when verify button is clicked.
        PopUpPin popUpPin = new PopUpPin((pin) -> {
            //Request Balance using the pin entered in the pop-up.
            requestBalance(pin);
        });
        //create and show Pop-up.
        popUpPin.show(getSupportFragmentManager(), "pin");
    }



    private void btBackClicked(){
        openMenuActivity();
    }


//    ///////////////////////////////////////////////////////////////////////////////
//    //////////////////////////////////Entry Request/////////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////
    private void requestBalance(String collectorPin) {
        //if the collector pin was not entered
        if (collectorPin == null || collectorPin.isEmpty())
        {
            //Show a Pop up saying that the collector PIN was not entered.
            PopUpOkButton popUpOkButton = new PopUpOkButton(Translator.s_Error, Translator.s_CollectorPinNotEntered);
            // An empty or null PIN stops here with an error pop-up, and no request is sent.
            popUpOkButton.show(getSupportFragmentManager(), "");

            return;
        }

        //if value was not filled
        final String valueString = numericKeyboardFragment.getValue();
        // An empty value is not parsable, so input is re-enabled and nothing is sent.
        if (!NumberUtils.isParsable(valueString))
        {
            //renable input and interrupt the current code
            SessionInfo.setInteractionEnabled(true);
            return;
        }

        //convert the value string to long
        long value = Long.parseLong(valueString);

        //if the balance is not to be added(if == false)
        if (!isCredit)
        {
            // The amount stays in cents, and a debit is sent negative. Example: "12345" as a debit
            // sends -12345, shown as 123,45. Fifteen digits cannot overflow on negation.
            value = -value; //remove the value(with negative value)
        }

        IRequest request = new EntryRequest(value, collectorPin);
        IConnectionResultListener resultListener = this::requestBalanceSuccess;

        RequestConnection requestConnection = new RequestConnection(request, "seller/entry", resultListener, this);
        requestConnection.startConnection();
    }
    /**
     * The answer is printed with the credit/debit flag that was current when the request was sent.
     */
    private void requestBalanceSuccess(String serverAnswer) {
        EntryAnswer entryAnswer = EntryAnswer.fromJSON(serverAnswer);

        printBalance(entryAnswer);
    }

}
