package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

/**
 * Asks for the collector's PIN. Confirm hands the typed text, as it is, to the listener; back only
 * closes it.
 */
public class PopUpPin extends AppCompatDialogFragment {

    private final IPopUpPinResultListener listener;
    private boolean pinConfirmed = false;
    private EditText pinText;

    public PopUpPin(IPopUpPinResultListener _listener) {
        this.listener = _listener;
        // Only its buttons close it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_pin, null);
        pinText = dialogView.findViewById(R.id.pin_edit);

        buttonsConfig(dialogView);
        translate(dialogView);
        builder.setView(dialogView);
        return builder.create();
    }

    //Configuração de botões
    private void buttonsConfig(View v) {

        // The screen behind disabled interaction before opening this, so the buttons ignore it.
        new ImageViewButton(v.findViewById(R.id.pin_bt_back), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            dismiss();
        });
        new ImageViewButton(v.findViewById(R.id.pin_bt_confirm), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            btConfirmClicked();
        });
    }

    private void translate(View v) {
        ((TextView) v.findViewById(R.id.pin_title)).setText(Translator.s_Collector);
        pinText.setHint(Translator.txt_PinInputPlaceHolder);
        ((TextView) v.findViewById(R.id.pin_bt_back_text)).setText(Translator.s_back);
        ((TextView) v.findViewById(R.id.pin_bt_confirm_text)).setText(Translator.s_Confirm);
    }

    //Eventos de botões
    private void btConfirmClicked() {
        pinConfirmed = true;
        // Dismisses before notifying, so a pop-up the listener opens comes after this one.
        dismiss();
        listener.pinEntered(pinText.getText().toString());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a confirm the listener's work decides when interaction comes back; after back it
        // comes back here.
        if (!pinConfirmed)
            SessionInfo.setInteractionEnabled(true);
    }
}
