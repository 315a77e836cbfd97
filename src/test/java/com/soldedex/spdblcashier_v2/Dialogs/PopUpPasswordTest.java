/*
 * Shows a PopUpPassword of one type over a bare AppCompatActivity, types an entry, presses OK and
 * reports whether the callback ran. Each call first turns SessionInfo interaction off, so the
 * check after the click shows a wrong entry turning it back on and a right one leaving it off.
 * Passwords come from the static SessionInfo fields that the test sets.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPassword.PasswordType;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopUpPasswordTest {
    private final AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private boolean accepts(PasswordType type, String entry) {
        boolean[] opened = {false};
        // Reset on every call, so one entry's result cannot carry over into the next check.
        SessionInfo.setInteractionEnabled(false);
        new PopUpPassword(type, () -> opened[0] = true).show(screen.getSupportFragmentManager(), "password");
        // Lets the fragment transaction run, so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(entry);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a wrong entry gives the screen back its input
        assertEquals(!opened[0], SessionInfo.getInteractionEnabled());
        return opened[0];
    }

    @Test
    public void eachTypeChecksItsOwnPassword() {
        // These static values are the passwords each type compares against, so REPORT must refuse
        // the CONFIG one and the other way round.
        SessionInfo.int_reportPassword = 123456;
        SessionInfo.int_configPassword = 24680;
        assertTrue(accepts(PasswordType.REPORT, "123456"));
        assertFalse(accepts(PasswordType.REPORT, "24680"));
        assertTrue(accepts(PasswordType.CONFIG, "24680"));
        assertFalse(accepts(PasswordType.CONFIG, "123456"));
        assertEquals(Translator.s_incorreta, ShadowToast.getTextOfLatestToast());
        // The letter O in place of zero cannot parse as a number, so the entry is refused.
        assertFalse(accepts(PasswordType.CONFIG, "2468O"));
        // numbers that are no int are wrong, not a crash
        assertFalse(accepts(PasswordType.CONFIG, "24680.5"));
        // Eleven digits exceed the int range; the entry is refused without a crash.
        assertFalse(accepts(PasswordType.CONFIG, "99999999999"));
    }
}
