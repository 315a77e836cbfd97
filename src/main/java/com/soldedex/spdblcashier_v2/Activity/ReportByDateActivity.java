/*
 * Collects a start date and an end date from one on-screen numeric keyboard fragment, then
 * requests a date-range sales report from the server. Both date fields share that keyboard.
 * Tapping a field's holder makes it the target, highlights it and loads that field's stored digits
 * back into the keyboard. Each keyboard change is cleaned, stored as raw digits for the selected
 * field and shown with slashes. Search sends both dates in slash form to "seller/report", and the
 * parsed answer goes to ReportViewActivity through its static reportObject field with type 0.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByDateAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.ReportByDateRequest;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

public class ReportByDateActivity extends AppCompatActivity {

    /**
     * Tells which date field the keyboard edits: 0 is the start date and any other value is the
     * end date. It is set to 0 in onCreate before the change listener is attached, so the listener
     * never unboxes a null.
     */
    private Integer currentSelectedDateInput;
    /**
     * Holds the raw digits as typed, at most eight, with no slashes. They are kept apart from the
     * displayed text so that switching fields can restore exactly what the keyboard held.
     */
    private String unformattedStartDate = "";
    private String unformattedEndDate = "";
    private ImageView textHolderStartDate;
    private ImageView textHolderEndDate;
    private TextView textStartDate;
    private TextView textEndDate;
    private NumericKeyboardFragment numericKeyboardFragment;

    /**
     * UI references must be assigned before selectStartDate, which uses the holders and the
     * keyboard fragment. The start field is selected before the listener is registered, so the
     * first keystroke goes to the start date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Interaction is switched on for the new screen; each path that leaves this screen
        // switches it off again before going.
        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reportbydate);

        buttonsConfig();
        translate();
        assignUiReferences();
        selectStartDate();
        setOnNumericKeyboardChangeValueListener();
    }

    /**
     * The back key is swallowed, so the screen can only be left through the on-screen back button
     * or a successful search.
     */
    @Override
    public void onBackPressed() {
    }

    private void translate()
    {
        ((TextView) findViewById(R.id.title_text_reportbydate)).setText(Translator.txt_ReportByDateLabel);
        ((TextView) findViewById(R.id.labelInicial)).setText(Translator.txt_StarDate);
        ((TextView) findViewById(R.id.labelFinal)).setText(Translator.txt_FinalDate);
        ((TextView) findViewById(R.id.bt_search_reportbydate_text)).setText(Translator.txt_Search);
        ((TextView) findViewById(R.id.text_startdate)).setHint(Translator.s_StarDateTextField);
        ((TextView) findViewById(R.id.text_enddate)).setHint(Translator.s_EndDateTextField);
    }

    private void assignUiReferences(){
        textHolderStartDate = findViewById(R.id.textHolder_start_reportBydate);
        textHolderEndDate = findViewById(R.id.textHolder_end_reportBydate);
        textStartDate = findViewById(R.id.text_startdate);
        textEndDate = findViewById(R.id.text_enddate);
        numericKeyboardFragment = (NumericKeyboardFragment) getSupportFragmentManager()
                .findFragmentById(R.id.numerickeyboard_reportbydate);
    }

    /**
     * The lighter gray (50) marks the active holder and the darker gray (30) the inactive one. The
     * keyboard is then loaded with this field's raw digits so editing picks up where it left off.
     */
    private void selectStartDate(){
        textHolderStartDate.setColorFilter(Color.argb(255,50,50,50));
        textHolderEndDate.setColorFilter(Color.argb(255,30,30,30));
        currentSelectedDateInput = 0;
        numericKeyboardFragment.setValue(unformattedStartDate);
    }

    /**
     * Mirrors selectStartDate for the end field and sets the selector to 1.
     */
    private void selectEndDate(){
        textHolderStartDate.setColorFilter(Color.argb(255,30,30,30));
        textHolderEndDate.setColorFilter(Color.argb(255,50,50,50));
        currentSelectedDateInput = 1;
        numericKeyboardFragment.setValue(unformattedEndDate);
    }

    /**
     * Inserts slashes after the second and fourth digits as the string grows: "01022024" becomes
     * "01/02/2024", "123" becomes "12/3" and "12345" becomes "12/34/5". Two or fewer characters,
     * including an empty string, come back unchanged. The second insert uses index 5 because the
     * first slash has already shifted the later digits by one.
     */
    private String formatDate(String date) {
        StringBuilder formattedDate = new StringBuilder(date);
        if(formattedDate.length()>2) {
            formattedDate.insert(2,"/");
            if(formattedDate.length()>5) {
                formattedDate.insert(5,"/");
            }
            return formattedDate.toString();
        }
        return date;
    }

    private void setOnNumericKeyboardChangeValueListener() {
        numericKeyboardFragment.setOnValueChangeListener(new INumericKeyboardListener() {
            @Override
            public void onValueChange(String value) {
                // Caps the value at eight digits, which the 2/2/4 slash pattern fills exactly; any
                // extra keystrokes are cut off.
                if (value.length() > 8) {
                    value = value.substring(0, 8);
                }

                // If the value no longer parses as a number, only its last character is removed,
                // so one bad keystroke is undone; for example "1234a" becomes "1234".
                if (value.length() > 0 &&! NumberUtils.isParsable(value)) {
                    value = value.substring(0, value.length() - 1);
                }

                if(currentSelectedDateInput == 0){
                    unformattedStartDate = value;
                    textStartDate.setText(formatDate(unformattedStartDate));
                } else {
                    unformattedEndDate = value;
                    textEndDate.setText(formatDate(unformattedEndDate));
                }

                // The cleaned value is written back so the keyboard holds the truncated or
                // corrected digits, not what was typed.
                numericKeyboardFragment.setValue(value);
            }
        });
    }

    private void openReportsMenuActivity() {

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, ReportsMenuActivity.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * The report travels through ReportViewActivity's static field, which is set before
     * startActivity so it is in place when the new screen's onCreate reads it. Type 0 selects the
     * date-range layout and print path there.
     */
    private void openReportViewScreen(ReportByDateAnswer reportByDateAnswer) {

        Intent intent = new Intent(this, ReportViewActivity.class);

        ReportViewActivity.reportObject = reportByDateAnswer;

        intent.putExtra("type", 0);

        SessionInfo.setInteractionEnabled(false);

        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * The two date holders get -1 for both images and act only as tap targets that switch the
     * active field.
     */
    private void buttonsConfig() {

        new ImageViewButton(findViewById(R.id.bt_search_reportbydate), R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, false,
                this::btSearchClicked);

        new ImageViewButton(findViewById(R.id.bt_back_reportbydate), R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false,
                this::btBackClicked);

        new ImageViewButton(findViewById(R.id.bt_textHolder_start), -1, -1, false,
                this::btStartDateClicked);

        new ImageViewButton(findViewById(R.id.bt_textHolder_end), -1, -1, false,
                this::btEndDateClicked);

    }

    /**
     * Interaction is switched off while the request runs. Both dates go out in slash form as they
     * stand, so a partly typed date such as "0102" is sent as "01/02".
     */
    private void btSearchClicked() {
        SessionInfo.setInteractionEnabled(false);
        requestReportByDate(formatDate(unformattedStartDate), formatDate(unformattedEndDate));
    }
    private void btBackClicked() {
        openReportsMenuActivity();
    }

    private void btStartDateClicked() {
        selectStartDate();
    }

    private void btEndDateClicked() {
        selectEndDate();
    }

    /**
     * The request is sent to "seller/report", with this activity as context; the response body is
     * routed to requestReportByDateSuccess.
     */
    private void requestReportByDate(String sDate, String eDate) {

        IRequest request = new ReportByDateRequest(sDate, eDate);

        IConnectionResultListener connectionResultListener = this::requestReportByDateSuccess;

        RequestConnection requestConnection = new RequestConnection(request, "seller/report", connectionResultListener, this);

        requestConnection.startConnection();
    }

    /**
     * Parses the JSON body into a ReportByDateAnswer, then moves straight to the report view and
     * closes this screen.
     */
    private void requestReportByDateSuccess(String answerJSONText) {

        ReportByDateAnswer reportByDateAnswer = ReportByDateAnswer.fromJSON(answerJSONText);

        openReportViewScreen(reportByDateAnswer);
    }
}
