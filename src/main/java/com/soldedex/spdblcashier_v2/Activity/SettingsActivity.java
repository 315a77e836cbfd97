/*
 * Edits and saves the cashier's settings: server address, report password, printer name, and
 * whether the logo and QR code are printed. The values live in static fields of ConnectionInfo,
 * SessionInfo and PrinterConfig. onCreate copies them into the views. The logo and QR toggles
 * change SessionInfo at once. SaveConfig reads the text views back, writes everything to the
 * "Configs" SharedPreferences, closes the Bluetooth connection and moves to CheckDeviceActivity.
 * Separate buttons download and install an app update from the configured server, and pick a
 * printer from the paired Bluetooth devices.
 */
package com.soldedex.spdblcashier_v2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.soldedex.spdblcashier_v2.ApkHandle.ApkInstaller;
import com.soldedex.spdblcashier_v2.Bluetooth.BluetoothManager;
import com.soldedex.spdblcashier_v2.Bluetooth.RequestBluetoothEnableDialog;
import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.PrinterConfig;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.ConnectionInfo;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpDownload;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpOkButton;
import com.soldedex.spdblcashier_v2.Dialogs.PopUpSimpleList;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    private EditText et_server,et_passReports;
    private TextView text_PrinterName;
    private ImageView cb_logo,cb_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionInfo.setInteractionEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        translate();
        // Must run before updateEditTexts and the checkbox updates, because those read the fields
        // set here and would hit null otherwise.
        assignUiReferences();
        buttonsConfig();
        updateEditTexts();
        updatePrintLogoCheckBox();
        updatePrintQRCheckBox();
    }

    /**
     * Empty and without super, so the system back key does nothing; the user leaves only through
     * Save.
     */
    @Override
    public void onBackPressed(){

    }

    private void translate(){
        ((TextView)findViewById(R.id.textView8)).setText(Translator.s_server);
        ((EditText)findViewById(R.id.editText_Servidor)).setHint(Translator.s_serverAdress);
        ((TextView)findViewById(R.id.textViewImpressoras)).setText(Translator.s_printers);
        ((TextView)findViewById(R.id.text_Printer)).setText(Translator.s_printername);
        ((TextView)findViewById(R.id.bt_reportsmenu_text)).setText(Translator.txt_Password);
        ((TextView)findViewById(R.id.txtBtSalvar)).setText(Translator.txt_Save);
        ((TextView)findViewById(R.id.txtBtAtualizar)).setText(Translator.txt_UpdateButton);
        ((EditText)findViewById(R.id.senha_relatorios)).setHint(Translator.txt_PasswordInputPlaceHolder);
    }

    private void assignUiReferences() {
        et_server = findViewById(R.id.editText_Servidor);
        et_passReports = findViewById(R.id.senha_relatorios);
        text_PrinterName = findViewById(R.id.text_Printer);
        cb_logo = findViewById(R.id.checkbox_logo);
        cb_qrcode = findViewById(R.id.checkbox_qrcode);
    }

    /**
     * The printer name comes from the label set by btPrinterClicked. The logo and QR flags were
     * already toggled in SessionInfo, so they are saved as they stand. commit() writes
     * synchronously, so the preferences are stored before the Bluetooth connection is closed and
     * CheckDeviceActivity starts.
     */
    private void SaveConfig() {
        SessionInfo.setInteractionEnabled(false);
        ConnectionInfo.string_ServerDefaultURL = et_server.getText().toString();
        // An empty or non-numeric field keeps the current report password.
        SessionInfo.int_reportPassword = NumberUtils.toInt(et_passReports.getText().toString(), SessionInfo.int_reportPassword);
        if(text_PrinterName!=null)
            PrinterConfig.printerName = text_PrinterName.getText().toString();

        SharedPreferences pref;
        pref = getApplicationContext().getSharedPreferences("Configs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ServerDefaultURL", ConnectionInfo.string_ServerDefaultURL);
        editor.putInt("relPin", SessionInfo.int_reportPassword);
        editor.putBoolean("qrCode", SessionInfo.printQr);
        editor.putBoolean("logo", SessionInfo.printLogo);
        editor.putString("printerName", PrinterConfig.printerName);
        editor.commit();
        BluetoothManager.CloseConnection();
        openCheckDeviceActivity();
    }

    /**
     * The title is always the literal "Error"; the activity must be a FragmentActivity for the
     * cast to work.
     */
    private static void showErrorPopUp(String errorMsg, Activity activity){
        PopUpOkButton popUp = new PopUpOkButton("Error", errorMsg);
        popUp.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
    }

    private void updateEditTexts(){
        et_server.setText(ConnectionInfo.string_ServerDefaultURL);
        // The password is shown as a plain decimal int, so a saved 42 shows as "42", never "0042".
        et_passReports.setText(Integer.toString(SessionInfo.int_reportPassword));
        if(text_PrinterName!=null)
            text_PrinterName.setText(PrinterConfig.printerName);
    }

    /**
     * The checkbox is an ImageView, so its state is shown only by swapping the checked and empty
     * drawables.
     */
    private void updatePrintLogoCheckBox(){
        if(SessionInfo.printLogo)
            cb_logo.setImageResource(R.drawable.checkedcheckbox);
        else
            cb_logo.setImageResource(R.drawable.emptycheckbox);
    }

    private void updatePrintQRCheckBox(){
        if(SessionInfo.printQr)
            cb_qrcode.setImageResource(R.drawable.checkedcheckbox);
        else
            cb_qrcode.setImageResource(R.drawable.emptycheckbox);
    }

    private void openCheckDeviceActivity(){
        SessionInfo.setInteractionEnabled(false);
        Intent intent = new Intent(SettingsActivity.this, CheckDeviceActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void buttonsConfig(){
        new ImageViewButton(findViewById(R.id.bt_salvar), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                () -> btSaveClicked());

        new ImageViewButton(findViewById(R.id.bt_atualizar), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                () -> btUpdateClicked());

        new ImageViewButton(findViewById(R.id.checkbox_logo), -1, -1, false,
                () -> btLogoClicked());

        new ImageViewButton(findViewById(R.id.checkbox_qrcode), -1, -1, false,
                () -> btQrCodeClicked());

        new ImageViewButton(findViewById(R.id.bt_btPrinter), R.drawable.btn_large_normal, R.drawable.btn_large_clicked, false,
                () -> btPrinterClicked());

    }

    private void btSaveClicked(){
        SaveConfig();
    }

    private void btQrCodeClicked(){
        // Changes the in-memory flag at once, but it reaches SharedPreferences only when Save is
        // pressed.
        SessionInfo.printQr = !SessionInfo.printQr;
        updatePrintQRCheckBox();
    }
    private void btLogoClicked(){
        SessionInfo.printLogo = !SessionInfo.printLogo;
        updatePrintLogoCheckBox();
    }

    private void btUpdateClicked(){
        String domain = ConnectionInfo.string_ServerDefaultURL;
        PopUpDownload downloadPopUp;
        downloadPopUp = new PopUpDownload(Translator.txt_UpdateLabel,
               "https://"+domain+"/download/cashier/cashier.apk",
                this.getApplicationContext().getExternalFilesDir(null).toString()+"/cashier.apk",
                true,
                false);

        downloadPopUp.setDownloadCompleteListener((succeeded) -> {
            if(succeeded){
                ApkInstaller.InstallApk("cashier.apk", this.getApplicationContext().getExternalFilesDir(null).toString(),this);
            }
            else{
                showErrorPopUp(Translator.s_Error,this);
            }
        });
        downloadPopUp.show(getSupportFragmentManager(), "");

    }

    private void btPrinterClicked(){
        // The paired devices are read before the enabled check; after Bluetooth is turned on, the
        // recursive call reads them again.
        final String[] devices = BluetoothManager.GetPairedBluetoothDevices();

        if (!BluetoothManager.CheckBluetoothEnabled()) {
            RequestBluetoothEnableDialog requestBluetoothEnableDialog = new RequestBluetoothEnableDialog();
            requestBluetoothEnableDialog.setCancelable(false);
            // The callback calls this method again whatever the result, so the check repeats until
            // Bluetooth is on or the method returns some other way.
            requestBluetoothEnableDialog.setOnBluetoothEnabledListener((succeeded) ->  btPrinterClicked());

            requestBluetoothEnableDialog.show(getSupportFragmentManager(), "");
            return;
        }
        List<String> list = new ArrayList<>();
        // Copying in order keeps list positions equal to array indexes, which the click handler
        // relies on.
        for(int i=0; i<devices.length ; i++){
            list.add(devices[i]);
        }
        PopUpSimpleList popUpSimpleList = new PopUpSimpleList(list, Translator.s_PairedDevices);
        popUpSimpleList.setItemClickedListener((parent, view, position, id) -> {
            // Only the label changes here; the name becomes PrinterConfig.printerName when Save
            // runs.
            text_PrinterName.setText(devices[position]);
        });
        popUpSimpleList.show(getSupportFragmentManager(), "");

    }


}
