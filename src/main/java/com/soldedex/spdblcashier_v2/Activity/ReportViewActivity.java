/*
 * Displays one of three report answers as two newline-separated text columns, labels and values,
 * and lets the user print it or go back. The report object arrives through the static reportObject
 * field and its kind through the "type" intent extra: 0 is a date-range report, 1 a register
 * report and 2 a last-entry report. setReportTexts and btPrintClicked branch on the same type and
 * cast reportObject to the matching answer class, so the caller must set both consistently before
 * starting this activity. Both exits, printing and back, end in ReportsMenuActivity.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.RegisterReportAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByDateAnswer;
import com.soldedex.spdblcashier_v2.Connection.Answers.ReportByLastEntryAnswer;
import com.soldedex.spdblcashier_v2.Print.PrinterManager;
import com.soldedex.spdblcashier_v2.R;

public class ReportViewActivity extends AppCompatActivity {

    /**
     * Handoff slot written by the calling screen just before startActivity. It holds a
     * ReportByDateAnswer, RegisterReportAnswer or ReportByLastEntryAnswer according to the type
     * extra; a mismatch makes the casts below throw ClassCastException.
     */
    public static Object reportObject;

    /**
     * Holds the report kind read from the "type" extra; a missing extra reads as 0, the date-range
     * report.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SessionInfo.setInteractionEnabled(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exibe_relatorio);

        type = getIntent().getIntExtra("type", 0);

        setReportTexts();
        translate();
        buttonsConfig();
    }

    /**
     * The back key behaves like the on-screen back button and returns to the reports menu.
     */
    @Override
    public void onBackPressed() {
        btBackClicked();
    }

    private void translate()
    {
        ((TextView) findViewById(R.id.bt_printReport_text)).setText(Translator.s_ToPrint);
    }

    /**
     * Builds labels and values as two parallel strings, where line N of one belongs with line N of
     * the other, so each label and its value must sit at the same position. Type 0 gives 11 rows,
     * type 1 gives 12 and type 2 gives 9. Any type other than 0, 1 or 2 leaves the title and both
     * columns empty.
     */
    public void setReportTexts() {

        String title = "";
        String labels = "";
        String values = "";

        if (type == 0) {

            ReportByDateAnswer report = (ReportByDateAnswer) reportObject;

            title = Translator.txt_ReportByDateLabel;
            // The last label has no trailing newline, so the column ends on the balance row.
            labels =
                    (Translator.s_pdvLabel + ":\n") +
                            (Translator.s_Seller + ":\n") +
                            (Translator.s_Terminal + ":\n") +
                            (Translator.s_StartDate + ":\n") +
                            (Translator.s_FinalDate + ":\n") +
                            (Translator.s_soldvalue + ":\n") +
                            (Translator.s_Fee + ":\n") +
                            (Translator.s_Prizes + ":\n") +
                            (Translator.s_Sangria + ":\n") +
                            (Translator.s_Aporte + ":\n") +
                            (Translator.s_TotalBalance + ":");
            // Row order must follow the labels above; entry_debit pairs with the Sangria label and
            // entry_credit with the Aporte label.
            values =
                    report.salespoint_name + "\n" +
                            report.seller_name + "\n" +
                            report.device_number + "\n" +
                            report.start_date + "\n" +
                            report.end_date + "\n" +
                            report.in_value + "\n" +
                            report.seller_fee + "\n" +
                            report.paid_value + "\n" +
                            report.entry_debit + "\n" +
                            report.entry_credit + "\n" +
                            report.balance;
        } else if (type == 1) {

            // The register report adds prior balance and day total rows, and shows the single
            // date_now value instead of a start and end date.
            RegisterReportAnswer report = (RegisterReportAnswer) reportObject;

            title = Translator.s_RegisterReport;
            labels =
                    (Translator.s_pdvLabel + ":\n") +
                            (Translator.s_Seller + ":\n") +
                            (Translator.s_Terminal + ":\n") +
                            (Translator.s_Date + ":\n") +
                            (Translator.s_PriorBalance + ":\n") +
                            (Translator.s_DayTotal + ":\n") +
                            (Translator.s_soldvalue + ":\n") +
                            (Translator.s_Fee + ":\n") +
                            (Translator.s_Prizes + ":\n") +
                            (Translator.s_Sangria + ":\n") +
                            (Translator.s_Aporte + ":\n") +
                            (Translator.s_TotalBalance + ":");
            values =
                    report.salespoint_name + "\n" +
                            report.seller_name + "\n" +
                            report.device_number + "\n" +
                            report.date_now + "\n" +
                            report.prior_balance + "\n" +
                            report.today_balance + "\n" +
                            report.today_in + "\n" +
                            report.today_seller_fee + "\n" +
                            report.today_paid + "\n" +
                            report.today_entry_debit + "\n" +
                            report.today_entry_credit + "\n" +
                            report.total_balance + "\n";
        } else if (type == 2) {

            // The last-entry report shows the same rows as the date-range report except the
            // Sangria and Aporte rows.
            ReportByLastEntryAnswer report = (ReportByLastEntryAnswer) reportObject;

            title = Translator.s_ReportByLastEntry;
            labels =
                    (Translator.s_pdvLabel + ":\n") +
                            (Translator.s_Seller + ":\n") +
                            (Translator.s_Terminal + ":\n") +
                            (Translator.s_StartDate + ":\n") +
                            (Translator.s_FinalDate + ":\n") +
                            (Translator.s_soldvalue + ":\n") +
                            (Translator.s_Fee + ":\n") +
                            (Translator.s_Prizes + ":\n") +
                    (Translator.s_TotalBalance + ":");
            values =
                    report.salespoint_name + "\n" +
                            report.seller_name + "\n" +
                            report.device_number + "\n" +
                            report.start_date + "\n" +
                            report.end_date + "\n" +
                            report.in_value + "\n" +
                            report.seller_fee + "\n" +
                            report.paid_value + "\n" +
                            report.balance;
        }

        ((TextView) findViewById(R.id.top_title)).setText(title);
        ((TextView) findViewById(R.id.labels_texts)).setText(labels);
        ((TextView) findViewById(R.id.values_texts)).setText(values);
    }

    /**
     * Interaction is switched off before the transition; ReportsMenuActivity switches it back on
     * in its onCreate.
     */
    private void openReportsMenuActivity() {

        SessionInfo.setInteractionEnabled(false);

        Intent intent = new Intent(this, ReportsMenuActivity.class);
        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();
    }

    public void buttonsConfig() {

        new ImageViewButton(findViewById(R.id.bt_printReport), R.drawable.btn_medium_normal, R.drawable.btn_medium_clicked, false,
                this::btPrintClicked);

        new ImageViewButton(findViewById(R.id.bt_backReportView), R.drawable.btn_back_normal, R.drawable.btn_back_clicked, false,
                this::btBackClicked);

    }

    /**
     * Interaction stays off while printing. The completion listener is registered before the print
     * call so it is in place whenever the printer reports back. It returns to the reports menu
     * whether printSuccessful is true or false.
     */
    private void btPrintClicked() {
        SessionInfo.setInteractionEnabled(false);

        PrinterManager.setPrintCompleteListener(printSuccessful -> openReportsMenuActivity());

        if (type == 0) {

            ReportByDateAnswer report = (ReportByDateAnswer) reportObject;

            PrinterManager.PrintReportByDate(report, this);

        } else if (type == 1) {

            RegisterReportAnswer report = (RegisterReportAnswer) reportObject;

            // The boolean argument is false here, while ReportsMenuActivity's register closure
            // calls the same method with true.
            PrinterManager.PrintRegisterReport(report, false, this);

        } else if (type == 2) {

            ReportByLastEntryAnswer report = (ReportByLastEntryAnswer) reportObject;

            PrinterManager.PrintReportByLastEntry(report, this);
        }
    }

    private void btBackClicked() {
        openReportsMenuActivity();
    }
}
