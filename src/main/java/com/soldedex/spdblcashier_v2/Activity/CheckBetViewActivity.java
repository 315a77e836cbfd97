/*
 * Shows the card-check result held in the static betToShow and lets the user pay out an unpaid
 * card. onCreate fills label and value columns plus a prize list, and enables or disables the pay
 * button depending on card_paid. Paying sends the card id to "bet/payment", replaces betToShow
 * with the answer, refreshes the screen and prints a payment slip. After each print, a yes/no
 * popup asks whether it printed; "no" reprints.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.BetCheckAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.BetCheckRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Dialogs.IPopUpYesNoResultListener;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

public class CheckBetViewActivity extends AppCompatActivity{

    /**
     * Must be set by the caller before this activity starts; onCreate reads it without a null
     * check.
     */
    public static BetCheckAnswer betToShow;

    private TextView txtLabels,txtValues,txtPrizes,textBtPay;
    private ImageView btPay;
    /**
     * Kept so updateButtonPayState can switch click handling on or off.
     */
    private ImageViewButton btPayBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_bet_view);

        // Must run before updateButtonPayState, which uses btPayBtn created here.
        buttonsConfig();
        assignUiReferences();
        translate();
        updateButtonPayState();
        updateBetTexts();
    }

    @Override
    public void onBackPressed()
    {
        btBackClicked();
    }

    /**
     * Labels and values are built as parallel lines, so the nth label lines up with the nth value.
     * The prize text starts with a header and adds a blank-line-separated block per prize.
     * Example: two prizes give the header followed by two "Prize/Value" pairs. An empty prize
     * array leaves only the header.
     */
    private void updateBetTexts()
    {
        txtLabels.setText(
                Translator.s_Room_3+": \n"
                        +Translator.s_SalespointName+": \n"
                        +Translator.s_Seller+": \n"
                        +Translator.s_Round_2+": \n"
                        +Translator.s_Date+": \n"
                        +Translator.s_Value+": \n"
        );

        txtValues.setText(
                betToShow.room_name+"\n"
                        +betToShow.salespoint_name+"\n"
                        +betToShow.seller_name+"\n"
                        +betToShow.card_round_id+"\n"
                        +betToShow.card_date+"\n"
                        +betToShow.card_value+"\n"
        );

        String prizesTxt;
        prizesTxt = Translator.s_Prizes;
        for(int i=0;i<betToShow.card_prize.length;i++)
        {
            prizesTxt = prizesTxt+"\n"+"\n"+Translator.s_Prize+": "+betToShow.card_prize[i].prize+"\n"
                    +Translator.s_Value+": "+betToShow.card_prize[i].prize_value;
        }
        txtPrizes.setText(prizesTxt);
    }

    /**
     * card_paid equal to 1 greys out the button and disables clicks; any other value shows the
     * normal, clickable "Pay" state.
     */
    private void updateButtonPayState()
    {
        if(betToShow.card_paid==1)
        {
            btPay.setImageResource(R.drawable.btn_medium_disabled);
            btPayBtn.setClickEnabled(false);
            textBtPay.setTextColor(getResources().getColor(R.color.gray));
            textBtPay.setText(Translator.s_Paid);
        }
        else
        {
            btPay.setImageResource(R.drawable.btn_medium_normal);
            btPayBtn.setClickEnabled(true);
            textBtPay.setTextColor(getResources().getColor(R.color.light_orange));
            textBtPay.setText(Translator.s_Pay);
        }
    }

    private void translate()
    {
        ((TextView)findViewById(R.id.checkBetTitle)).setText(Translator.s_ID_2);
    }

    private void assignUiReferences()
    {
        btPay = findViewById(R.id.bt_paybet);
        textBtPay = findViewById(R.id.bt_payBet_text);
        txtLabels = findViewById(R.id.labels_textsBetCheck);
        txtValues = findViewById(R.id.values_textsBetCheck);
        txtPrizes = findViewById(R.id.prizesText);
    }

    /**
     * Each call re-registers the completion listener and starts a new print. The popup appears
     * whatever the print result was. "No" calls this method again for another slip, and "yes"
     * turns interaction back on.
     */
    final void printPayment(BetCheckAnswer betCheckAnswer)
    {
        // After printing, ask whether the print came out; "no" prints again
        PrinterManager.setPrintCompleteListener(success -> {

            new PopUpYesNo(Translator.s_Print,Translator.s_confirmaImpressao, new IPopUpYesNoResultListener() {
                @Override
                public void noClicked() {
                    printPayment(betCheckAnswer);
                }
                @Override
                public void yesClicked() {
                    SessionInfo.setInteractionEnabled(true);
                }
            }).show(getSupportFragmentManager(),"printconfirm");
        });

        PrinterManager.PrintPayment(betCheckAnswer,this);
    }

    private void openMenuActivity()
    {
        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    public void buttonsConfig()
    {
        btPayBtn = new ImageViewButton(findViewById(R.id.bt_paybet),
                R.drawable.btn_medium_normal,R.drawable.btn_medium_clicked,
                false, ()->{btPayClicked();});

        new ImageViewButton(findViewById(R.id.bt_backCheckBetView),
                R.drawable.btn_back_normal,R.drawable.btn_back_clicked,
                false, ()->{btBackClicked();});
    }

    /**
     * Interaction stays off until the user confirms the print in the popup.
     */
    private void btPayClicked()
    {
        SessionInfo.setInteractionEnabled(false);
        requestPayment();
    }

    private void btBackClicked()
    {
        openMenuActivity();
    }

    /**
     * Reuses BetCheckRequest with the card id, sent to the payment endpoint.
     */
    private void requestPayment()
    {
        IRequest request = new BetCheckRequest(betToShow.card_id);

        IConnectionResultListener resultListener = this::requestPaymentSuccess;
        RequestConnection requestConnection = new RequestConnection(request,"bet/payment",resultListener,this);
        requestConnection.startConnection();
    }
    /**
     * The answer replaces betToShow before the refresh, so the texts and pay button show the
     * post-payment state before printing begins.
     */
    private void requestPaymentSuccess(String serverAnswer)
    {
        BetCheckAnswer betCheckAnswer = BetCheckAnswer.fromJSON(serverAnswer);
        betToShow = betCheckAnswer;

        updateBetTexts();
        updateButtonPayState();

        printPayment(betCheckAnswer);



    }
}
