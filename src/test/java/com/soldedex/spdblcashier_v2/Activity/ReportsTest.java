/*
 * Drives the reports menu against `RoomServer`: every report first asks for a password in a
 * pop-up, and a wrong or empty password only shows a toast. The test builds the data itself, with
 * a one-card sale yesterday, a deposit and a withdrawal today, and a three-card sale today. It
 * then opens the by-date, register and last-entry reports. `showAndPrint` reads each report's
 * label and value columns, prints it, checks that the receipt ends with the total line, and
 * returns to the reports screen. `printedReports` counts receipts so each print waits for one
 * more.
 */
package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPassword;
import com.soldedex.spdblcashier_v2.Helpers.TextFormatter;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import stubs.Host;
import stubs.RoomServer;

public class ReportsTest extends SellerSession {
    /**
     * The current reports screen, replaced after each print by the screen that follows it.
     */
    private Activity reports;
    /**
     * How many report receipts have been printed so far, so the next `receipts` call waits for
     * exactly one more.
     */
    private int printedReports;

    private void password(int button, String password) {
        Host.tap(reports.findViewById(button));
        ((EditText) popUp(reports, PopUpPassword.class, R.id.edit_password)).setText(password);
        DialogFragment popUp = (DialogFragment) ((FragmentActivity) reports).getSupportFragmentManager().findFragmentByTag("password");
        ((AlertDialog) popUp.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's result, either a toast or a new screen, happen
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the report on screen label by label (its two columns must line up), prints it and goes back to the menu. */
    private String showAndPrint(Activity view, String... labels) throws Exception {
        // Line i of the labels column belongs to line i of the values column, which is why their
        // counts must match.
        String[] names = text(view.findViewById(R.id.labels_texts)).split("\n"), values = text(view.findViewById(R.id.values_texts)).split("\n");
        assertEquals(names.length, values.length);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < names.length; i++)
            rows.put(names[i], values[i]);
        Host.tap(view.findViewById(R.id.bt_printReport));
        reports = Host.next(view);
        String total = Translator.s_TotalBalance + ":";
        // The receipt must end with the total row laid out at width 30, followed by five line
        // feeds, and its value must be the one shown on screen.
        assertTrue(receipts(++printedReports).endsWith(TextFormatter.FormatIntoTable(total, rows.get(total), 30) + "\n\n\n\n\n"));
        StringJoiner shown = new StringJoiner(" ");
        for (String label : labels)
            shown.add(rows.get(label + ":"));
        return shown.toString();
    }

    @Test
    public void reportsShowAndPrintWhatWasSoldAndEntered() throws Exception {
        reports = open(menu(), R.id.bt_reportsmenu);
        password(R.id.bt_reportbydate, "1");
        password(R.id.bt_reportbydate, "");
        // Each failed attempt shows its own toast, and neither one starts a screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Translator.s_incorreta, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reports).getNextStartedActivity());

        RoomServer.Device device = server.device(RoomServer.SERIAL);
        // Yesterday's one-card sale falls outside today's by-date report but feeds the prior
        // balance of the register report.
        server.sell(device, server.sellers.get(123456), server.rounds.get(5001), 1, LocalDateTime.now().minusDays(1));
        // Values are in cents: 10000 is shown as Aporte R$ 100,00, and -2500 as Sangria R$ 25,00
        // without its sign.
        for (long value : new long[]{10000, -2500}) {
            RoomServer.Entry e = new RoomServer.Entry();
            e.value = value; e.deviceUuid = device.uuid; e.time = LocalDateTime.now();
            server.entries.add(e);
        }
        server.sell(device, server.sellers.get(123456), server.rounds.get(5001), 3, LocalDateTime.now());

        password(R.id.bt_reportbydate, "123456");
        Activity byDate = Host.next(reports);
        // For example, the digits of the day in ddMMyyyy form become dd/MM/yyyy, used to check
        // what the date fields display.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy")), day = today.replaceAll("(..)(..)(....)", "$1/$2/$3");
        type(byDate, today.substring(0, 3));
        assertEquals(day.substring(0, 4), text(byDate.findViewById(R.id.text_startdate)));
        // The extra trailing digit does not reach the start date, which later shows exactly `day`.
        type(byDate, today.substring(3) + "1");
        Host.tap(byDate.findViewById(R.id.bt_textHolder_end));
        type(byDate, today);
        assertEquals(day + day, text(byDate.findViewById(R.id.text_startdate)) + text(byDate.findViewById(R.id.text_enddate)));
        // Three cards give R$ 6,00 with a R$ 0,60 fee; 6,00 - 0,60 - 25,00 + 100,00 = 80,40.
        assertEquals(day + " R$ 6,00 R$ 0,60 R$ 25,00 R$ 100,00 R$ 80,40", showAndPrint(open(byDate, R.id.bt_search_reportbydate),
                Translator.s_StartDate, Translator.s_soldvalue, Translator.s_Fee, Translator.s_Sangria, Translator.s_Aporte, Translator.s_TotalBalance));

        password(R.id.bt_registerreport, "123456");
        // The prior balance is yesterday's one card, 2,00 minus its 0,20 fee, giving 1,80; adding
        // the day total gives 1,80 + 80,40 = 82,20.
        assertEquals("R$ 1,80 R$ 80,40 R$ 6,00 R$ 82,20", showAndPrint(Host.next(reports),
                Translator.s_PriorBalance, Translator.s_DayTotal, Translator.s_soldvalue, Translator.s_TotalBalance));

        password(R.id.bt_reportbylastentry, "123456");
        // Only the three-card sale made after the last entry counts: 6,00 - 0,60 = 5,40.
        assertEquals("R$ 6,00 R$ 0,60 R$ 5,40", showAndPrint(Host.next(reports),
                Translator.s_soldvalue, Translator.s_Fee, Translator.s_TotalBalance));
    }
}
