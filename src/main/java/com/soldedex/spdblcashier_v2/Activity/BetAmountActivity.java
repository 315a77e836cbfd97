/*
 * Lets the user pick how many cards to buy (1 to 10) for a round and then submits the purchase.
 * The round id, card value and a type flag arrive as Intent extras; type 1 sends an immediate bet
 * to "bet" and type 2 sends a scheduled bet with the round id to "bet/schedule". Both server
 * answers go through the same parse-and-print path, and the screen returns to MenuActivity once
 * printing completes. onCreate must look up the views before resetAmountChosen, because the
 * number-box selection reuses those references.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.BetAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.BetRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.BetScheduledRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

public class BetAmountActivity extends AppCompatActivity{

    /**
     * Read from the "round_id" extra, defaulting to 0; it is shown on screen and sent only with
     * scheduled bets.
     */
    private int round_id;
    private String card_value;
    /**
     * Chooses the request: 1 for an immediate bet, 2 for a scheduled bet; missing extra defaults
     * to 1.
     */
    private int type;

    /**
     * Number of cards to buy; starts at 1 to match the first number box, which resetAmountChosen
     * marks as selected.
     */
    private Integer ticketAmountChosen =1;

    /**
     * bt_selected and bt_selectedtxt track the currently highlighted number box and its label, so
     * the next tap can restore them to the normal look.
     */
    private ImageView bt_01,bt_02,bt_03,bt_04,bt_05,bt_06,bt_07,bt_08,bt_09,bt_10,bt_selected;
    private TextView bt_01txt,bt_02txt,bt_03txt,bt_04txt,bt_05txt,bt_06txt,bt_07txt,bt_08txt,bt_09txt,bt_10txt,bt_selectedtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_betamount);

        Intent intent = getIntent();
        type = intent.getIntExtra("type",1);
        card_value = intent.getStringExtra("card_value");
        round_id = intent.getIntExtra("round_id",0);


        // Must run before resetAmountChosen, which copies bt_01 and bt_01txt into the selection
        // fields; otherwise the selection starts null and the first tap in btNumClicked would
        // dereference it.
        assignUiReferences();
        buttonsConfig();
        translate();

        resetAmountChosen();

        setRoundInfoTexts();
    }

    @Override
    public void onBackPressed()
    {
        btBackClicked();
    }

    private void translate()
    {
        ((TextView)findViewById(R.id.title_text)).setText(Translator.txt_CardsLabel);
        ((TextView)findViewById(R.id.textView14)).setText(Translator.txt_ChoseCardsAmount);
        ((TextView)findViewById(R.id.bt_betConfirm_text)).setText(Translator.txt_Confirm);

        ((TextView)findViewById(R.id.sorteioID_label)).setText(Translator.s_Round+" ");
        ((TextView)findViewById(R.id.sorteioValue_label)).setText(Translator.s_CardValue+": ");
    }

    private void setRoundInfoTexts()
    {
        ((TextView)findViewById(R.id.sorteioID)).setText(String.valueOf(round_id));
        ((TextView)findViewById(R.id.sorteioValue)).setText(card_value);
    }

    private void assignUiReferences()
    {
        bt_01txt = findViewById(R.id.valol_cell1);
        bt_02txt = findViewById(R.id.valol_cell2);
        bt_03txt = findViewById(R.id.valol_cell3);
        bt_04txt = findViewById(R.id.valol_cell4);
        bt_05txt = findViewById(R.id.valol_cell5);
        bt_06txt = findViewById(R.id.valol_cell6);
        bt_07txt = findViewById(R.id.valol_cell7);
        bt_08txt = findViewById(R.id.valol_cell8);
        bt_09txt = findViewById(R.id.valol_cell9);
        bt_10txt = findViewById(R.id.valol_cell10);

        bt_01 = findViewById(R.id.bt_num1);
        bt_02 = findViewById(R.id.bt_num2);
        bt_03 = findViewById(R.id.bt_num3);
        bt_04 = findViewById(R.id.bt_num4);
        bt_05 = findViewById(R.id.bt_num5);
        bt_06 = findViewById(R.id.bt_num6);
        bt_07 = findViewById(R.id.bt_num7);
        bt_08 = findViewById(R.id.bt_num8);
        bt_09 = findViewById(R.id.bt_num9);
        bt_10 = findViewById(R.id.bt_num10);
    }
    /**
     * Makes the first box the current selection; the default count of 1 lives in
     * ticketAmountChosen's initializer.
     */
    private void resetAmountChosen()
    {
        bt_selectedtxt = bt_01txt;
        bt_selected = bt_01;
    }

    /**
     * Interaction is set to false before leaving, and the next screen's onCreate sets it true
     * again; finish() keeps this screen off the back stack.
     */
    private void openMenuActivity()
    {
        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void buttonsConfig()
    {
        new ImageViewButton(findViewById(R.id.bt_betConfirm),
                R.drawable.btn_medium_normal,R.drawable.btn_medium_clicked,
                false, ()->{btConfirmClicked();});

        new ImageViewButton(findViewById(R.id.bt_betBack),
                R.drawable.btn_back_normal,R.drawable.btn_back_clicked,
                false, ()->{btBackClicked();});

    }
    
    private void btBackClicked()
    {
        openMenuActivity();
    }
    /**
     * Interaction stays off while the request and printing run; it is not turned back on here.
     */
    private void btConfirmClicked()
    {
        SessionInfo.setInteractionEnabled(false);

        if(type==1) {
            requestBet();
        }
        else if(type==2)
        {
            requestScheduleBet();
        }

    }
    /**
     * Receives the tapped number-box view and uses its id to pick the new selection. The previous
     * box is first reset to the normal drawable with white text. Example: on a fresh screen,
     * tapping bt_num3 resets bt_01, gives bt_03 the selected drawable with black text, stores it
     * as the selection, and sets ticketAmountChosen to 3. An id not in the switch leaves the old
     * box reset with nothing highlighted and the count unchanged.
     */
    public void btNumClicked(View v)
    {
        bt_selected.setImageResource(R.drawable.numberbox_normal);
        bt_selectedtxt.setTextColor(Color.WHITE);

        switch (v.getId())
        {
            case R.id.bt_num1:
                bt_01.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_01;
                bt_01txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_01txt;

                ticketAmountChosen=1;
                break;
            case R.id.bt_num2:
                bt_02.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_02;
                bt_02txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_02txt;

                ticketAmountChosen=2;
                break;
            case R.id.bt_num3:
                bt_03.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_03;
                bt_03txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_03txt;

                ticketAmountChosen=3;
                break;
            case R.id.bt_num4:
                bt_04.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_04;
                bt_04txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_04txt;

                ticketAmountChosen=4;
                break;
            case R.id.bt_num5:
                bt_05.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_05;
                bt_05txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_05txt;

                ticketAmountChosen=5;
                break;
            case R.id.bt_num6:
                bt_06.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_06;
                bt_06txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_06txt;

                ticketAmountChosen=6;
                break;
            case R.id.bt_num7:
                bt_07.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_07;
                bt_07txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_07txt;

                ticketAmountChosen=7;
                break;
            case R.id.bt_num8:
                bt_08.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_08;
                bt_08txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_08txt;

                ticketAmountChosen=8;
                break;
            case R.id.bt_num9:
                bt_09.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_09;
                bt_09txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_09txt;

                ticketAmountChosen=9;
                break;
            case R.id.bt_num10:
                bt_10.setImageResource(R.drawable.numberbox_selected);
                bt_selected = bt_10;
                bt_10txt.setTextColor(Color.BLACK);
                bt_selectedtxt = bt_10txt;

                ticketAmountChosen=10;
                break;
        }
    }

    /**
     * Sends only the chosen card count; the round is not part of an immediate bet.
     */
    private void requestBet()
    {
        IRequest request = new BetRequest(ticketAmountChosen);

        // Called with the raw server answer string once the connection reports success.
        IConnectionResultListener resultListener = this::requestBetSuccess;

        RequestConnection requestConnection = new RequestConnection(request,"bet",resultListener,this);
        requestConnection.startConnection();
    }
    /**
     * Parses the answer into a BetAnswer and prints it. The completion listener is registered
     * before PrintAllBets so the print result is not missed. Success and failure both lead back to
     * the menu.
     */
    private void requestBetSuccess(String serverAnswer)
    {
        BetAnswer betAnswer =  BetAnswer.fromJSON(serverAnswer);

        PrinterManager.setPrintCompleteListener(success -> {
            if(success) {
                openMenuActivity();
            }
            else
                {
                    openMenuActivity();
                //TODO: PRINTER ERROR MESSAGE AND TREATMENT
            }
        });

        PrinterManager.PrintAllBets(betAnswer,false,this);
    }

    /**
     * Builds the scheduled request from the card count and the round id read from the Intent.
     */
    private void requestScheduleBet()
    {
        IRequest request = new BetScheduledRequest(ticketAmountChosen,round_id);

        IConnectionResultListener resultListener = this::requestScheduleBetSuccess;

        RequestConnection requestConnection = new RequestConnection(request,"bet/schedule",resultListener,this);
        requestConnection.startConnection();
    }
    /**
     * A scheduled bet's answer is printed exactly like an immediate one.
     */
    private void requestScheduleBetSuccess(String serverAnswer)
    {
        requestBetSuccess(serverAnswer);
    }

}
