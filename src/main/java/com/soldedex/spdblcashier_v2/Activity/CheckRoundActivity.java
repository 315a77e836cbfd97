/*
 * Lets the operator type a round ID on an on-screen numeric keyboard, send it to the server and
 * print the result. onCreate binds the buttons, fetches the text view and the keyboard fragment,
 * sets translated texts and installs the keyboard listener. The listener must come after
 * assignUiReferences because it uses both references. The search button switches input off through
 * SessionInfo and posts the ID to "round/check". The answer is then parsed and printed, and input
 * comes back on when printing completes. Back, from either the button or the system key, returns
 * to MenuActivity.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.RoundCheckAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.RoundCheckRequest;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

public class CheckRoundActivity extends AppCompatActivity {
    //numeric adjust.
    private TextView text_roundId;
    //numeric.
    private NumericKeyboardFragment numericKeyboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns input back on, since screens switch it off before opening the next activity.
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_round);

        buttonsConfig();
        assignUiReferences();
        translate();
        setOnNumericKeyboardChangeValueListener();
    }

    @Override
    public void onBackPressed()
    {
        // The system back key takes the same path as the back button, so it opens MenuActivity
        // rather than only closing this screen.
        btBackClicked();
    }

    private void translate()
    {
        ((TextView) findViewById(R.id.title_text)).setText(Translator.txt_CheckRoundLabel);
        ((TextView) findViewById(R.id.bt_searchRound_text)).setText(Translator.s_Search);
        ((TextView) findViewById(R.id.text_checkRoundID)).setHint(Translator.s_RoundID);
        text_roundId.setHint(Translator.s_RoundID);
    }

//    ///////////////////////////////////////////////////////////////////////////////
//    ////////////////////////////////////Keyboard///////////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////
    public void assignUiReferences(){
        text_roundId = findViewById(R.id.text_checkRoundID);
        // The cast needs the layout's numerickeyboard_checkround fragment to be a
        // NumericKeyboardFragment. If the fragment is absent, the reference is null and installing
        // the listener fails.
        numericKeyboardFragment = (NumericKeyboardFragment)this.getSupportFragmentManager().findFragmentById(R.id.numerickeyboard_checkround);

    }
    /**
     * Every keyboard change passes through here. The cleaned value is written back to both the
     * text view and the keyboard so the two stay in step. For example, 16 typed digits are cut to
     * the first 15. Appending a non-digit to "12" gives "12x", which is not parsable, so only that
     * last character is dropped, back to "12".
     */
    private void setOnNumericKeyboardChangeValueListener(){
        // Retrieve the Numeric Keyboard Fragment and set listener for textEditText.
        numericKeyboardFragment.setOnValueChangeListener((value) -> {
            //Round id max id is 15 digits(long 64)
            int charLimit = 15;
            //if value length exceeds the limit, change it to the length of charLimit
            if (value.length() > charLimit)
                value = value.substring(0, charLimit);

            //if value length greater than 0 but is not a number, remove the last char.
            if (value.length() > 0 && !NumberUtils.isParsable(value))
                value = value.substring(0, value.length()-1);

            //set the adjusted text.
            text_roundId.setText(value);

            //set the adjusted value in the numeric keyboard.
            numericKeyboardFragment.setValue(value);
        });
    }

//    ///////////////////////////////////////////////////////////////////////////////
//    ////////////////////////////////Buttons configs////////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////
    private void openMenuActivity() {
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);

        // Finishing after the start means back from the menu will not return to this screen.
        Intent goToNextActivity = new Intent(this, MenuActivity.class);
        CheckRoundActivity.this.startActivity(goToNextActivity);
        //transaction animation.
        overridePendingTransition(0, 0);

        //kills Activity
        CheckRoundActivity.this.finish();
    }

    public void buttonsConfig() {
        // Binds the search and back views to their handlers, each with a normal and a clicked
        // drawable.
        new ImageViewButton(findViewById(R.id.bt_searchRound),
                R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, false, this::btSearchClicked);

        new ImageViewButton(findViewById(R.id.bt_back_roundcheck),
                R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false, this::btBackClicked);



    }
    private void btSearchClicked(){
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);

        // Input stays off until the print listener turns it back on, or until requestRoundCheck
        // rejects the value.
        requestRoundCheck();
    }

    private void btBackClicked() {
        openMenuActivity();
    }

//    ///////////////////////////////////////////////////////////////////////////////
//    ///////////////////////////////RoundCheck Request/////////////////////////////
//    //////////////////////////////////////////////////////////////////////////////

    private void requestRoundCheck() {
        //if value was not filled
        final String roundIdString = numericKeyboardFragment.getValue();
        // An empty keyboard value is not parsable, so pressing search with no ID only turns input
        // back on and sends nothing.
        if (!NumberUtils.isParsable(roundIdString))
        {
            //renable input and interrupt the current code
            SessionInfo.setInteractionEnabled(true);
            return;
        }

        // The 15-character limit keeps digit-only input within long range, since the largest
        // 15-digit number is far below Long.MAX_VALUE.
        long roundId = Long.parseLong(roundIdString);

        IRequest request = new RoundCheckRequest(roundId);
        IConnectionResultListener resultListener = this::requestRoundCheckSuccess;

        // Unlike the device check, no setDontShowPopUp or setDontFilterServerError call is made
        // before starting.
        RequestConnection requestConnection = new RequestConnection(request, "round/check", resultListener, this);
        requestConnection.startConnection();
    }
    private void requestRoundCheckSuccess(String serverAnswer) {
        RoundCheckAnswer roundCheckAnswer = RoundCheckAnswer.fromJSON(serverAnswer);

        // The listener is set before PrintRound so it is in place when printing finishes. Its
        // success flag is ignored, so input comes back whether or not the print worked.
        PrinterManager.setPrintCompleteListener((success) -> {
            //renable input at the end of printing
            SessionInfo.setInteractionEnabled(true);
        });
        //print round data.
        PrinterManager.PrintRound(roundCheckAnswer, this);
    }






}
