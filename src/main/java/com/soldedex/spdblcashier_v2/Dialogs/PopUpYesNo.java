/*
 * Asks a yes/no question in a non-cancelable pop-up with two ImageViewButton buttons. Each button
 * calls the matching listener method and then dismisses, so the listener runs while the pop-up
 * still shows. Unlike the other pop-ups here, closing it does not change the SessionInfo
 * interaction state.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

public class PopUpYesNo extends AppCompatDialogFragment {

    private  String message;
    private String title;

    /**
     * Required, because both buttons call it without a null check.
     */
    private IPopUpYesNoResultListener listener;

    public PopUpYesNo(String _title, String _message, IPopUpYesNoResultListener _listener){
        this.message = _message;
        this.title = _title;
        this.listener = _listener;
        // Only the two buttons can close it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_yesno, null);
        TextView titleView = dialogView.findViewById(R.id.titleYesNo);
        TextView messageView = dialogView.findViewById(R.id.messageTextYesNo);

        titleView.setText(this.title);
        messageView.setText(this.message);

        buttonsConfig(dialogView);
        builder.setView(dialogView);
        Dialog editDialog = builder.create();

        // The transparent window background lets only the layout's own shapes show.
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        translate(dialogView);

        return editDialog;
    }

    //Configuração de botões
    private void buttonsConfig(View v){

        new ImageViewButton(v.findViewById(R.id.btNo), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            btNoClicked();
        });
        new ImageViewButton(v.findViewById(R.id.btYes), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            btYesClicked();
        });
    }

    private void translate(View v){
        TextView no_text = v.findViewById(R.id.btNo_text);
        // The labels come from the current Translator texts and are set after the dialog is
        // created.
        no_text.setText(Translator.txt_No);

        TextView yes_text = v.findViewById(R.id.btYes_text);
        yes_text.setText(Translator.txt_Yes);
    }

    //Eventos de botões
    private void btNoClicked() {
        // The listener runs first, so it can act while this pop-up is still attached.
        listener.noClicked();
        dismiss();
    }

    private void btYesClicked() {
        // Same order as for no: the callback first, then the dismissal.
        listener.yesClicked();
        dismiss();
    }

}
