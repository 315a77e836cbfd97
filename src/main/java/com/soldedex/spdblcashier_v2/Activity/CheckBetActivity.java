/*
 * Lets the user type a card id on an embedded numeric keyboard fragment and look it up on the
 * server. Each keystroke is trimmed to 15 characters and stripped of a trailing character that
 * makes it unparsable. The cleaned value is written to both the text view and the fragment. Search
 * sends the fragment's value to "bet/check", and the parsed answer is handed to
 * CheckBetViewActivity through its static betToShow field before that screen opens.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

public class CheckBetActivity extends AppCompatActivity{

    /**
     * Looked up from the support fragment manager; holds the value that requestBetCheck reads.
     */
    private NumericKeyboardFragment numericKeyboardFragment;

    private TextView text_betId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_bet);

        buttonsConfig();
        assignUiReferences();
        translate();
        // Must follow assignUiReferences, because the listener is attached to the fragment found
        // there.
        setOnNumericKeyboardChangeValueListener();

    }

    @Override
    public void onBackPressed()
    {
        btBackClicked();
    }

    private void translate()
    {
        ((TextView)findViewById(R.id.title_textCheckBet)).setText(Translator.txt_CheckCardLabel);
        ((TextView)findViewById(R.id.bt_search_bet_text)).setText(Translator.s_Search);

        ((TextView)findViewById(R.id.text_betId)).setHint(Translator.s_CardID);
        text_betId.setHint(Translator.s_CardID);
    }

    private void assignUiReferences()
    {
        text_betId = findViewById(R.id.text_betId);

        numericKeyboardFragment = ((NumericKeyboardFragment)getSupportFragmentManager().findFragmentById(R.id.numerickeyboard_checkbet));
    }
    private void setOnNumericKeyboardChangeValueListener()
    {
        numericKeyboardFragment.setOnValueChangeListener(new INumericKeyboardListener() {
            @Override
            public void onValueChange(String value) {
                // Caps input at 15 characters, which keeps any all-digit id inside long range for
                // Long.parseLong. Example: a 16th digit typed after 15 is dropped.
                if (value.length() > 15) {
                    value = value.substring(0, 15);
                }

                // Removes just the last character when the text is not a parsable number. Example:
                // "12." is not parsable under NumberUtils, so it becomes "12".
                if(value.length()>0) {
                    if (!NumberUtils.isParsable(value)) {
                        value = value.substring(0, value.length() - 1);
                    }
                }

                text_betId.setText(value);

                // Writes the cleaned value back so the fragment's stored value matches what is
                // displayed.
                numericKeyboardFragment.setValue(value);
            }
        });
    }

    private void openMenuActivity()
        {
            SessionInfo.setInteractionEnabled(false);

            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
        }
    /**
     * The answer travels through a static field, not the Intent, because CheckBetViewActivity
     * reads betToShow in its onCreate.
     */
    private void openCheckBetViewActivity(BetCheckAnswer betCheckAnswer)
    {
        CheckBetViewActivity.betToShow = betCheckAnswer;

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, CheckBetViewActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    public void buttonsConfig()
    {
        new ImageViewButton(findViewById(R.id.bt_search_bet),
                R.drawable.btn_medium_normal,R.drawable.btn_medium_clicked,
                false, ()->{btSearchClicked();});

        new ImageViewButton(findViewById(R.id.bt_back_betcheck),
                R.drawable.btn_back_normal,R.drawable.btn_back_clicked,
                false, ()->{btBackClicked();});
    }
    private void btSearchClicked()
    {
        SessionInfo.setInteractionEnabled(false);
        requestBetCheck();
    }

    private void btBackClicked()
    {
        openMenuActivity();
    }

    /**
     * Reads the id from the fragment rather than the text view. An empty or unparsable value sends
     * no request.
     */
    private void requestBetCheck()
    {
        String betIdString = numericKeyboardFragment.getValue();
        if(NumberUtils.isParsable(betIdString))
        {
            long betId = Long.parseLong(betIdString);

            IRequest request = new BetCheckRequest(betId);
            IConnectionResultListener resultListener = this::requestBetCheckSuccess;
            RequestConnection requestConnection = new RequestConnection(request,"bet/check",resultListener,this);
            requestConnection.startConnection();
        }
        else
        {
            //TODO: ERROR MESSAGE AND TREATMENT
            SessionInfo.setInteractionEnabled(true);
        }

    }
    private void requestBetCheckSuccess(String serverAnswer)
    {
        BetCheckAnswer betCheckAnswer = BetCheckAnswer.fromJSON(serverAnswer);
        openCheckBetViewActivity(betCheckAnswer);
    }


}
