package com.soldedex.spdblcashier_v2.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soldedex.spdblcashier_v2.Bluetooth.BluetoothManager;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.ConnectionInfo;
import com.soldedex.spdblcashier_v2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import stubs.Host;
import stubs.RoomServer;

public class SettingsActivityTest extends SellerSession {
    /** The classes' initial values, as a new process of the app has them. */
    @Before
    public void newProcess() {
        ConnectionInfo.string_ServerDefaultURL = "server.net";
        SessionInfo.int_reportPassword = 0;
        SessionInfo.printLogo = false;
    }

    /** Taps the screen's settings button, types the password into the pop-up and presses OK. */
    private static void password(Activity on, String password) {
        Host.tap(on.findViewById(R.id.bt_settings));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity settingsFromLogin() throws Exception {
        Activity login = Host.next(Host.launch());
        password(login, "24680");
        return Host.next(login);
    }

    private static String text(Object in, int id) {
        TextView v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return v.getText().toString();
    }

    /** The error pop-up the screen shows once it is there. */
    private static Dialog errorPopUp() {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.messagetext) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedSettingsSurviveRestartAndServerAddressIsUsed() throws Exception {
        Host.prepare("printer");
        Activity login = Host.next(Host.launch());
        password(login, "13579");
        assertEquals(Translator.s_incorreta, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        password(login, "24680");
        Activity settings = Host.next(login);
        assertEquals("localhost", text(settings, R.id.editText_Servidor));
        ((EditText) settings.findViewById(R.id.editText_Servidor)).setText("nohost.invalid");
        ((EditText) settings.findViewById(R.id.senha_relatorios)).setText("777777");
        Host.tap(settings.findViewById(R.id.checkbox_logo));
        Host.tap(settings.findViewById(R.id.bt_salvar));
        // the device check asks the new address, which does not answer; its settings set it back
        Activity check = Host.next(settings);
        assertEquals(Translator.s_errorConnection, text(errorPopUp(), R.id.messagetext));
        password(check, "24680");
        settings = Host.next(check);
        ((EditText) settings.findViewById(R.id.editText_Servidor)).setText("localhost");
        // an empty report password keeps the one before
        ((EditText) settings.findViewById(R.id.senha_relatorios)).setText("");
        Host.tap(settings.findViewById(R.id.bt_salvar));
        assertTrue(Host.next(Host.next(settings)) instanceof LoginActivity);

        newProcess();
        settings = settingsFromLogin();
        assertEquals("localhost", text(settings, R.id.editText_Servidor));
        assertEquals("777777", text(settings, R.id.senha_relatorios));
        ImageView logo = settings.findViewById(R.id.checkbox_logo);
        assertEquals(R.drawable.checkedcheckbox, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chosenPrinterPrintsBetWithLogoAndLoginShowsLogo() throws Exception {
        Host.prepare("printer");
        Host.pairPrinter("BT-58");
        Activity settings = settingsFromLogin();
        Host.tap(settings.findViewById(R.id.bt_btPrinter));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.simplelist_list);
        assertEquals(1, list.getCount());
        assertEquals("BT-58", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertEquals("BT-58", text(settings, R.id.text_Printer));
        Host.tap(settings.findViewById(R.id.checkbox_logo));
        Host.tap(settings.findViewById(R.id.bt_salvar));

        Activity login = Host.next(Host.next(settings));
        ImageView screenLogo = login.findViewById(R.id.screenLogoLogin);
        Host.waitFor(() -> screenLogo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) screenLogo.getDrawable()).getBitmap();
        // the stand-in's screen logo of room 1
        assertEquals(240, shown.getWidth());
        assertEquals(0xFF29589A, shown.getPixel(10, 10));

        ((EditText) login.findViewById(R.id.pin)).setText("123456");
        Host.tap(login.findViewById(R.id.bt_login));
        Activity menu = Host.next(login);
        Host.tap(menu.findViewById(R.id.bt_bet));
        Activity amount = Host.next(menu);
        amount.findViewById(R.id.bt_num1).performClick();
        Host.tap(amount.findViewById(R.id.bt_betConfirm));
        Host.next(amount);
        assertEquals("BT-58", BluetoothManager.GetDeviceConnectedName());
        // the print logo (120x40) as a raster of 240 dots (30 bytes) by 80 rows reaches the printer
        Host.waitFor(() -> new String(Host.printed(), StandardCharsets.ISO_8859_1).contains("\u001Dv0\u0000\u001E\u0000P\u0000"));
    }

    @Test
    public void updateDownloadsTheFileWholeAndHandsItToTheInstaller() throws Exception {
        Host.prepare("printer");
        Activity settings = settingsFromLogin();
        Host.tap(settings.findViewById(R.id.bt_atualizar));
        Dialog download = ShadowDialog.getLatestDialog();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        Host.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100.00%", text(download, R.id.download_status_text));
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install[0].getAction());
        assertEquals("content://com.soldedex.spdblcashier_v2.provider/external_files/cashier.apk", install[0].getDataString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // whole: the package opens and names the version the stand-in offers
        try (ZipFile apk = new ZipFile(new File(app.getExternalFilesDir(null), "cashier.apk"))) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes()).contains("\"4.12\""));
        }
    }

    @Test
    public void updateFromAServerNotRunningShowsTheError() throws Exception {
        Host.prepare("printer");
        Activity settings = settingsFromLogin();
        Host.server().stop();
        Host.tap(settings.findViewById(R.id.bt_atualizar));
        assertEquals(Translator.s_Error, text(errorPopUp(), R.id.messagetext));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recreatedScreenRebuildsItsPopUps() throws Exception {
        Host.prepare("printer").stop();
        ConnectionInfo.string_ServerDefaultURL = "localhost";
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Host.tap(settings.get().findViewById(R.id.bt_atualizar));
        errorPopUp();
        settings.recreate();
        Dialog error = errorPopUp();
        assertEquals(Translator.s_Error, text(error, R.id.messagetext));
        Host.tap(error.findViewById(R.id.buttonok));

        // a server that takes the download and does not answer: the rebuilt pop-up downloads anew
        Dialog download;
        try (ServerSocket silent = new ServerSocket(RoomServer.DOWNLOAD_PORT, 50, InetAddress.getByName("localhost"))) {
            Host.tap(settings.get().findViewById(R.id.bt_atualizar));
            settings.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            download = ShadowDialog.getLatestDialog();
            assertEquals(Translator.txt_UpdateLabel, text(download, R.id.download_titletext));
            assertTrue(download.isShowing());
        }
        // the server gone, the rebuilt download fails and closes its pop-up
        Host.waitFor(() -> !download.isShowing());
    }
}
