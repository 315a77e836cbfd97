/*
 * Identifies the device at start-up and loads its setup from the server before the login screen
 * opens. onCreate copies saved settings into the static SessionInfo, ConnectionInfo and
 * PrinterConfig fields and reads a hardware serial into SessionInfo.UUID. It then asks for storage
 * write permission, and the "device/check" request follows whether or not that permission is
 * granted. On success the answer overwrites the session fields, stores the config PIN in the
 * "Configs" preferences, hands the logo paths to LogoManager, applies translations and opens
 * LoginActivity. The settings button instead asks for the config password and opens
 * SettingsActivity.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.PrinterConfig;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Answers.UUIDAnswer;
import com.soldedex.spdblcashier_v2.Connection.ConnectionInfo;
import com.soldedex.spdblcashier_v2.Connection.IConnectionResultListener;
import com.soldedex.spdblcashier_v2.Connection.RequestConnection;
import com.soldedex.spdblcashier_v2.Connection.Requests.IRequest;
import com.soldedex.spdblcashier_v2.Connection.Requests.UUIDRequest;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpPassword;
import com.soldedex.spdblcashier_v2.Image.LogoManager;
import com.soldedex.spdblcashier_v2.JSON.JsonHelper;
import com.soldedex.spdblcashier_v2.R;

import java.lang.reflect.Method;

public class CheckDeviceActivity extends AppCompatActivity {


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; a
     * result with any other code starts nothing.
     */
    private final int REQUEST_WRITEEXTERNAL_PERMISSION = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens in this code switch input off through SessionInfo before each screen change,
        // so each activity turns it back on when it is created.
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_device);

        // Saved values, including the server URL, are set here, before the device check at the end
        // of this sequence can send its request.
        loadSettings();
        buttonsConfig();
        // Must run before checkWriteExternalPermission, which starts the request at once when the
        // permission is already granted.
        setUUID();
        checkWriteExternalPermission();
    }

    private void setUUID()
    {
        // Reset first, so a lookup that finds nothing never leaves a value from an earlier run.
        SessionInfo.UUID = "";
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Passing the Class object to invoke works because a static method ignores
            // its receiver. Each property is tried in turn, and the next is read only while the
            // result is still empty.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            SessionInfo.UUID = (String)get.invoke(clazz, "gsm.sn1");
            if (SessionInfo.UUID.equals(""))
                SessionInfo.UUID = (String)get.invoke(clazz, "ril.serialnumber");
            if (SessionInfo.UUID.equals(""))
                SessionInfo.UUID = (String)get.invoke(clazz, "ro.serialno");
            if (SessionInfo.UUID.equals(""))
                SessionInfo.UUID = (String)get.invoke(clazz, "sys.serialnumber");
            if (SessionInfo.UUID.equals(""))
                SessionInfo.UUID = Build.SERIAL;

            // If none of the methods above worked
            if (SessionInfo.UUID.equals(""))
                SessionInfo.UUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method or denied access, lands
            // here. It stores a fixed marker text and skips the remaining fallbacks, including
            // ANDROID_ID.
            e.printStackTrace();
            SessionInfo.UUID = "ERRO AO ADQUIRIR SERIAL";
        }
    }

    private void loadSettings()
    {
        // RequestUUIDSuccess writes "configPin" to the same "Configs" file.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Configs", MODE_PRIVATE);

        // Each read falls back to the current static value when the key is absent, so the built-in
        // defaults hold until something has been saved.
        ConnectionInfo.string_ServerDefaultURL = pref.getString("ServerDefaultURL", ConnectionInfo.string_ServerDefaultURL);
        // The literal fallbacks apply only when nothing is stored under these keys.
        SessionInfo.int_reportPassword = pref.getInt("relPin", 123456);
        SessionInfo.int_configPassword = pref.getInt("configPin", 97341);

        SessionInfo.printQr = pref.getBoolean("qrCode", SessionInfo.printQr);
        SessionInfo.printLogo = pref.getBoolean("logo", SessionInfo.printLogo);

        PrinterConfig.printerName = pref.getString("printerName", PrinterConfig.printerName);

    }

    private void checkWriteExternalPermission()
    {
        // Below Android 6.0 permissions are granted at install, so the request goes straight out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                RequestUUID();
            } else {
                // The answer arrives later in onRequestPermissionsResult, which is what starts the
                // device check on this path.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITEEXTERNAL_PERMISSION);
            }
        }
        else
        {
            RequestUUID();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Make sure it's our original WRITE_EXTERNAL_STORAGE request
        if (requestCode == REQUEST_WRITEEXTERNAL_PERMISSION) {

            // Granted or not, the device check goes on: asking again would loop, as a denial
            // that is not to be asked again comes straight back.
            RequestUUID();

        }
    }

    /**
     * Reached only through the password pop-up's callback. Finishing this activity means back from
     * settings does not return here.
     */
    private void openSettingsActivity() {
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);

        Intent goToNextActivity = new Intent(this, SettingsActivity.class);
        CheckDeviceActivity.this.startActivity(goToNextActivity);
        //transaction animation.
        overridePendingTransition(0, 0);

        //kills Activity
        CheckDeviceActivity.this.finish();
    }

    public void openLoginActivity() {
        //disable input for next activity.
        SessionInfo.setInteractionEnabled(false);

        Intent goToNextActivity = new Intent(this, LoginActivity.class);
        CheckDeviceActivity.this.startActivity(goToNextActivity);
        //transaction animation.
        overridePendingTransition(0, 0);

        //kills Activity
        CheckDeviceActivity.this.finish();
    }

    public void buttonsConfig() {
        // Binds the settings view to btSettingsClicked, passing two drawables as its normal and
        // clicked images.
        new ImageViewButton(findViewById(R.id.bt_settings), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false, this::btSettingsClicked);
    }


    private void btSettingsClicked()
    {
        // Input stays off while the pop-up is shown; only the success callback is handed to it
        // here.
        SessionInfo.setInteractionEnabled(false);

        PopUpPassword popUpPassword = new PopUpPassword(PopUpPassword.PasswordType.CONFIG, this::openSettingsActivity);

        popUpPassword.show(getSupportFragmentManager(), "password");
    }



    private void RequestUUID() {
        IRequest request = new UUIDRequest();
        // Only a success handler is given; it receives the raw answer text.
        IConnectionResultListener resultListener = this::RequestUUIDSuccess;

        RequestConnection requestConnection = new RequestConnection(request, "device/check", resultListener, this);
        requestConnection.setDontShowPopUp();
        requestConnection.setDontFilterServerError();
        requestConnection.startConnection();
    }
    private void RequestUUIDSuccess(String serverAnswer) {
        // room_id, salespoint_id and password arrive as strings and go through Integer.parseInt. A
        // missing or non-numeric one throws NumberFormatException before the PIN is saved or the
        // login screen opens.
        UUIDAnswer uuidAnswerClass = JsonHelper.FromJson2(serverAnswer, UUIDAnswer.class);
        // The server's device_uuid replaces the serial read in setUUID for the rest of the
        // session.
        SessionInfo.UUID = uuidAnswerClass.device_uuid;
        SessionInfo.int_roomID = Integer.parseInt(uuidAnswerClass.room_id);
        SessionInfo.int_SalespointID = Integer.parseInt(uuidAnswerClass.salespoint_id);
        SessionInfo.salesPointName = uuidAnswerClass.salespoint_name;
        SessionInfo.salesPointStatus = uuidAnswerClass.salespoint_status;
        SessionInfo.roomName = uuidAnswerClass.room_name;
        // device_number is numeric and is kept as text, e.g. 7 becomes "7".
        SessionInfo.deviceNumber = Integer.toString(uuidAnswerClass.device_number);
        SessionInfo.device_type = uuidAnswerClass.device_type;
        SessionInfo.device_status = uuidAnswerClass.device_status;
        SessionInfo.int_configPassword = Integer.parseInt(uuidAnswerClass.password);

        //save config password
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Configs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously, so the PIN is on disk before the login screen opens.
        // loadSettings reads it back as the configPin value on the next start.
        editor.putInt("configPin", SessionInfo.int_configPassword);
        editor.commit();

        // The application context is passed because it outlives this activity, which finishes
        // right after.
        LogoManager.downloadScreenLogo(getApplicationContext(), uuidAnswerClass.path_img_screen);
        LogoManager.downloadPrintLogo(getApplicationContext(), uuidAnswerClass.path_img_print);

        try
        {
            // Translation errors are only printed, so a bad translate field still lets the flow
            // reach openLoginActivity.
            Translator.Translate(uuidAnswerClass.translate);
        }
        catch(Exception e)
        {
            System.out.println(e);
        }

        openLoginActivity();
    }
}
