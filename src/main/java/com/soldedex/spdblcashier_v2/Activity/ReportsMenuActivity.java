/*
 * Reports menu offering last-entry, date-range and register reports, a reprint of a saved bet, and
 * a way back to MenuActivity. Each report button first opens a REPORT password popup and hands it
 * the next step as a callback. The last-entry and register reports are fetched from the server and
 * shown in ReportViewActivity as types 2 and 1. The date-range option opens ReportByDateActivity
 * to collect dates. Reprint reads a serialized BetAnswer from the app's private files directory,
 * deletes that file and prints the bet, and each screen change switches the session interaction
 * flag off and finishes this activity.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.PrinterConfig;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.BetAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.RegisterReportAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByLastEntryAnswer;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.RegisterReportRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.ReportByLastEntryRequest;
import com.soldedex.spdblcashier_v2.Dialogs.IPopUpYesNoResultListener;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPassword;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpYesNo;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class ReportsMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio);

        buttonsConfig();
        translate();
    }

    @Override
    public void onBackPressed() {
        btBackClicked();
    }

    private void translate()
    {
        ((TextView) findViewById(R.id.reportsMenuTitle)).setText(Translator.txt_ReportLabel);
        ((TextView) findViewById(R.id.bt_reportbydate_text)).setText(Translator.txt_ReportByDate);
        ((TextView) findViewById(R.id.bt_registerreport_text)).setText(Translator.txt_RegisterReport);
        ((TextView) findViewById(R.id.bt_reprint_text)).setText(Translator.s_Reprint);
        ((TextView) findViewById(R.id.bt_backReportsMenu_text)).setText(Translator.s_back);
        ((TextView) findViewById(R.id.bt_reportbylastentry_text)).setText(Translator.txt_ReportLastEntry);
    }


    /**
     * Prints the register report with the flag set to true, then asks the user to confirm the
     * printout once printing finishes, whatever printSuccessful says. Yes goes to
     * CheckDeviceActivity. No calls this method again, which registers a fresh listener and
     * reprints, so the loop repeats until the user answers yes.
     */
    final void printRegisterClosure(RegisterReportAnswer registerReportAnswer){

        PrinterManager.setPrintCompleteListener(printSuccessful -> {
            PopUpYesNo popUpYesNo = new PopUpYesNo(Translator.s_Print, Translator.s_confirmaImpressao, new IPopUpYesNoResultListener() {

                @Override
                public void yesClicked() {
                    openCheckDeviceActivity();
                }

                @Override
                public void noClicked() {
                    printRegisterClosure(registerReportAnswer);
                }
            });
            popUpYesNo.show(getSupportFragmentManager(), "printconfirm");
        });

        PrinterManager.PrintRegisterReport(registerReportAnswer, true, this);
    }

    /**
     * Returns null when the reprint file is absent, is a directory, or cannot be read or cast to
     * BetAnswer; in the failure cases the exception is printed to standard output. A successful
     * read deletes the file, so a saved bet can be reprinted only once and the next press shows
     * the error popup.
     */
    private BetAnswer LoadBetToReprint()
    {
        try {
            File file = new File(getFilesDir(), PrinterConfig.betReprintFileName);
            if(!file.exists() || file.isDirectory())
                return null;

            FileInputStream fileIn = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fileIn);
            BetAnswer obj = (BetAnswer) in.readObject();
            in.close();

            // Deletion happens only after the read and cast succeed, so a file that fails to load
            // is left in place.
            DeleteReprintData();

            return obj;
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }

        return null;
    }

    /**
     * Removes the saved reprint file if it exists. Any exception is printed to standard output and
     * otherwise ignored.
     */
    private void DeleteReprintData()
    {
        try
        {
            File file = new File(getFilesDir(), PrinterConfig.betReprintFileName);
            if(!file.exists() || file.isDirectory())
                return;

            file.delete();
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
    }

    private void openReportByDateActivity() {

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, ReportByDateActivity.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Shared by both server-backed reports. reportType must match obj's class, 1 for
     * RegisterReportAnswer and 2 for ReportByLastEntryAnswer, because ReportViewActivity casts by
     * that number; the static field is set before startActivity.
     */
    private void OpenReportViewActivity(Object obj, int reportType) {

        Intent intent = new Intent(this, ReportViewActivity.class);

        ReportViewActivity.reportObject = obj;
        intent.putExtra("type", reportType);

        SessionInfo.setInteractionEnabled(false);

        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    private void openMenuActivity() {

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, MenuActivity.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Reached from the yes branch of the register printout confirmation.
     */
    final void openCheckDeviceActivity() {

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, CheckDeviceActivity.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    //configura os butões
    public void buttonsConfig() {

        new ImageViewButton(findViewById(R.id.bt_reportbylastentry), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                this::btReportByLastEntryClicked);

        new ImageViewButton(findViewById(R.id.bt_reportbydate), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                this::btReportByDateClicked);

        new ImageViewButton(findViewById(R.id.bt_registerreport), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                this::btRegisterReportClicked);

        new ImageViewButton(findViewById(R.id.bt_reprint), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                this::btReprintClicked);

        new ImageViewButton(findViewById(R.id.bt_backReportsMenu), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                this::btBackClicked);
    }

    /**
     * requestReportByLastEntry is handed to the REPORT password popup as its callback, so the
     * request starts from the popup rather than here.
     */
    private void btReportByLastEntryClicked() {

        PopUpPassword popUpReportPassword = new PopUpPassword(PopUpPassword.PasswordType.REPORT, this::requestReportByLastEntry);
        popUpReportPassword.show(getSupportFragmentManager(), "password");
    }
    private void btReportByDateClicked() {

        PopUpPassword popUpReportPassword = new PopUpPassword(PopUpPassword.PasswordType.REPORT, this::openReportByDateActivity);
        popUpReportPassword.show(getSupportFragmentManager(), "password");
    }

    /**
     * Unlike the other two report buttons, this one switches interaction off before showing the
     * password popup.
     */
    private void btRegisterReportClicked() {
        SessionInfo.setInteractionEnabled(false);

        PopUpPassword popUpReportPassword = new PopUpPassword(PopUpPassword.PasswordType.REPORT, this::requestRegisterReport);
        popUpReportPassword.show(getSupportFragmentManager(), "password");
    }

    /**
     * Interaction is switched off while the saved bet loads and prints. When a bet is found, the
     * completion listener switches interaction back on so the menu stays in use after printing,
     * whatever the outcome; otherwise the error popup is shown.
     */
    private void btReprintClicked() {
        SessionInfo.setInteractionEnabled(false);

        BetAnswer betreprint = LoadBetToReprint();
        if(betreprint != null)
        {
            PrinterManager.setPrintCompleteListener(printSuccessful -> {
                SessionInfo.setInteractionEnabled(true);
            });

            PrinterManager.PrintAllBets(betreprint, true, this);
        }
        else showErrorPopUp(Translator.s_ReprintError);
    }

    private void showErrorPopUp(String errorMsg)
    {
        // The title is the literal "Error" rather than a translated string, and the popup's tag is
        // empty.
        new PopUpOkButton("Error", errorMsg).show(getSupportFragmentManager(), "");
    }

    private void btBackClicked() {
        openMenuActivity();
    }

    /**
     * Sends an argument-less ReportByLastEntryRequest to "seller/lastentryreport"; the response
     * body is routed to requestReportByLastEntrySuccess.
     */
    private void requestReportByLastEntry() {

        IRequest request = new ReportByLastEntryRequest();

        IConnectionResultListener connectionResultListener = this::requestReportByLastEntrySuccess;

        RequestConnection requestConnection = new RequestConnection(request, "seller/lastentryreport", connectionResultListener, this);

        requestConnection.startConnection();
    }

    /**
     * Follows the same pattern for the register report, using "seller/register/report".
     */
    private void requestRegisterReport() {

        IRequest request = new RegisterReportRequest();

        IConnectionResultListener connectionResultListener = this::requestRegisterReportSuccess;

        RequestConnection requestConnection = new RequestConnection(request, "seller/register/report", connectionResultListener, this);

        requestConnection.startConnection();
    }

    /**
     * The parsed answer opens as report type 1, the register layout in ReportViewActivity.
     */
    private void requestRegisterReportSuccess(String answerJSONText) {

        RegisterReportAnswer registerReportAnswer = RegisterReportAnswer.fromJSON(answerJSONText);

        OpenReportViewActivity(registerReportAnswer, 1);
    }

    /**
     * The parsed answer opens as report type 2, the last-entry layout.
     */
    private void requestReportByLastEntrySuccess(String answerJSONText) {

        ReportByLastEntryAnswer reportByLastEntryAnswer = ReportByLastEntryAnswer.fromJSON(answerJSONText);

        OpenReportViewActivity(reportByLastEntryAnswer, 2);
    }
}
