/*
 * A dialog fragment that shows the system request to turn Bluetooth on instead of its own content.
 * It re-asks after every cancel, and on dismissal tells the listener whether Bluetooth is now
 * actually enabled. When the device has no adapter, it shows an error dialog, and OK there
 * dismisses this fragment.
 */
package com.soldedex.spdblcashier_v2.Bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class RequestBluetoothEnableDialog extends AppCompatDialogFragment {

    /**
     * Matched in onActivityResult to tell this request apart from others.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 5;

    private IBluetoothRequestListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        RequestBluetoothEnabled();
        // An empty dialog; the visible prompt comes from the system activity.
        return builder.create();
    }

    public void setOnBluetoothEnabledListener(IBluetoothRequestListener _listener){
        listener = _listener;
    }

    private void RequestBluetoothEnabled(){
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter != null){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
        }
        else{
            new android.app.AlertDialog.Builder(getContext())
                    .setTitle("Error")
                    .setMessage("Bluetooth não econtrado neste disposivito.")
                    .setPositiveButton("OK", (dialog, which) -> this.dismiss()).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            // The dialog closes only on OK here, or through the error dialog when no adapter
            // exists.
            if(resultCode == Activity.RESULT_OK){
                this.dismiss();
            }

            // Keep asking until the user enables Bluetooth
            if(resultCode == Activity.RESULT_CANCELED){
                RequestBluetoothEnabled();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null)
            listener.onBluetoothRequestResult(BluetoothManager.CheckBluetoothEnabled());
    }
}
