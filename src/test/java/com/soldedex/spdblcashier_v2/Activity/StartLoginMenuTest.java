/*
 * Drives the start, login and menu screens against the room server that each test prepares: a test
 * launches the app, takes the login screen the start screen opens and checks what it shows or
 * where its buttons lead. The server is kept in the inherited field, so a test can read its
 * translations or change a device record or sales point before the screen loads. This puts the
 * device into a locked state or makes a login answer come without a room.
 */
package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import stubs.Host;
import stubs.RoomServer;

public class StartLoginMenuTest extends SellerSession {
    @Before
    public void prepare() throws Exception {
        // Runs before every test, and again inside the locked-state loop, so each run starts from
        // a freshly prepared server instead of one changed by an earlier step.
        server = Host.prepare("printer");
    }

    private Activity loginScreen() throws Exception {
        // The start screen checks the device and then starts the next screen; the first test
        // asserts that this screen is a LoginActivity.
        return Host.next(Host.launch());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void typePin(Activity login, String pin) {
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
    }

    @Test
    public void startChecksTheDeviceAndOpensLoginWithTheServersTexts() throws Exception {
        Activity login = loginScreen();

        assertTrue(login instanceof LoginActivity);
        // Labels come from the server's translation list, so index 1 and index 5 must land on
        // these two views.
        assertEquals(server.translations.get(1), text(login, R.id.label_terminal));
        assertEquals(server.translations.get(5), text(login, R.id.textLoginBt));
        assertEquals("SALA BINGO CENTRAL", text(login, R.id.roomName));
        assertEquals("101", text(login, R.id.id_terminal));
        assertEquals(View.VISIBLE, login.findViewById(R.id.pin).getVisibility());
        // The default of 0 given to getInt shows that 24680 was actually written to the "Configs"
        // preferences during the device check.
        assertEquals(24680, login.getSharedPreferences("Configs", 0).getInt("configPin", 0));
    }

    @Test
    public void loginWithAKnownPinOpensTheMenu() throws Exception {
        Activity login = loginScreen();
        typePin(login, "123456");
        Host.tap(login.findViewById(R.id.bt_login));

        Activity menu = Host.next(login);
        assertTrue(menu instanceof MenuActivity);
        assertEquals(Translator.txt_Menu, text(menu, R.id.title_text));
    }

    @Test
    public void loginRefusesShortAndUnknownPins() throws Exception {
        Activity login = loginScreen();
        View button = login.findViewById(R.id.bt_login);

        // Five digits leave the button unclickable; the tap after it must start nothing, which the
        // check on peekNextStartedActivity below covers together with the unknown PIN.
        typePin(login, "12345");
        assertFalse(button.isClickable());
        Host.tap(button);

        typePin(login, "999999");
        assertTrue(button.isClickable());
        Host.tap(button);
        TextView error = login.findViewById(R.id.errorText);
        Host.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("PIN inválido.", error.getText().toString());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());

        // a login answer without a room
        server.device(RoomServer.SERIAL).roomId = 0;
        typePin(login, "123456");
        Host.tap(button);
        Host.waitFor(() -> error.getText().toString().equals(Translator.s_ScriptStrings[2]));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void deniedStoragePermissionStillChecksTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = Host.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        // Takes any start that is already queued, so Host.next below can only succeed if handling
        // the denied result led on to the login screen.
        shadowOf(start).getNextStartedActivity();
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Host.next(start) instanceof LoginActivity);
    }

    @Test
    public void eachLockedStateHidesThePinEntry() throws Exception {
        String[] messages = new String[4];
        // Index by index: no room, device status 0, the device's sales point status 0, device type
        // 2; the expected messages below follow the same order.
        Consumer<RoomServer.Device>[] locks = new Consumer[] {
                (Consumer<RoomServer.Device>) d -> d.roomId = 0,
                (Consumer<RoomServer.Device>) d -> d.status = 0,
                (Consumer<RoomServer.Device>) d -> server.salesPoints.get(d.salespointId).status = 0,
                (Consumer<RoomServer.Device>) d -> d.type = 2};
        for (int i = 0; i < locks.length; i++) {
            // Iteration 0 uses the server from @Before; later ones prepare again so only one lock
            // is active at a time.
            if (i > 0)
                prepare();
            locks[i].accept(server.device(RoomServer.SERIAL));
            Activity login = loginScreen();
            assertEquals(View.INVISIBLE, login.findViewById(R.id.pin).getVisibility());
            assertEquals(View.INVISIBLE, login.findViewById(R.id.bt_login).getVisibility());
            assertEquals(View.VISIBLE, login.findViewById(R.id.bt_fechar).getVisibility());
            messages[i] = text(login, R.id.errorText);
        }
        assertEquals(Translator.s_ScriptStrings[2], messages[0]);
        assertEquals(Translator.s_ScriptStrings[3], messages[1]);
        assertEquals(Translator.s_ScriptStrings[5], messages[2]);
        assertEquals("ERROR: Autoatendimento", messages[3]);
    }

    @Test
    public void everyMenuButtonOpensItsScreen() throws Exception {
        Activity menu = login();
        int[] buttons = {R.id.bt_bet, R.id.bt_scheduledbet, R.id.bt_reportsmenu, R.id.bt_checkprize,
                R.id.bt_checkround, R.id.bt_balance, R.id.bt_exitMenu};
        Class<?>[] screens = {BetAmountActivity.class, ScheduleBetListActivity.class, ReportsMenuActivity.class,
                CheckBetActivity.class, CheckRoundActivity.class, EntryActivity.class, CheckDeviceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each tap finishes the menu, as asserted below, so every button after the first needs
            // a freshly opened MenuActivity.
            if (i > 0)
                menu = Host.open(new Intent(menu, MenuActivity.class));
            Host.tap(menu.findViewById(buttons[i]));
            Activity screen = Host.next(menu);
            assertEquals(screens[i], screen.getClass());
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void roundsScreenShowsItsLayoutAndIgnoresBack() throws Exception {
        Activity rounds = Host.open(new Intent(Host.launch(), RoundsAvaiableActivity.class));
        // The first child of the content view is the inflated layout root, and its first child
        // holds the title text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) rounds.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Rodadas disponíveis", ((TextView) layout.getChildAt(0)).getText().toString());
        rounds.onBackPressed();
        assertFalse(rounds.isFinishing());
    }
}
