/*
 * Shows a modal message with a title and a single OK button. The texts travel in the fragment
 * arguments so a pop-up rebuilt by the system shows the same ones. onCreateDialog reads the texts,
 * inflates the layout and wires the button through ImageViewButton. OK dismisses first and then
 * calls the optional listener, and every dismissal re-enables interaction through SessionInfo.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

public class PopUpOkButton extends AppCompatDialogFragment {

    private String message;
    private String title;
    /**
     * This is optional and not stored in the arguments.
     */
    private IPopUpOkButtonListener listener;

    public PopUpOkButton(String _title, String _message) {
        this();
        // Kept in the arguments, which the system hands back to a pop-up it rebuilds.
        Bundle texts = new Bundle();
        texts.putString("title", _title);
        texts.putString("message", _message);
        setArguments(texts);
    }

    /**
     * The system rebuilds a showing pop-up this way when its screen is recreated. The listener is
     * not rebuilt, so OK then only closes it.
     */
    public PopUpOkButton() {
        // Because it can't be cancelled, only the OK button closes it.
        setCancelable(false);
    }


//EVENTOS DA VIEW

    //SETA O LISTENER PARA RESULTADO [EVENTO]
    public void setOkButtonClickedListener(IPopUpOkButtonListener _listener) {
        this.listener = _listener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read each time the dialog is built, so they must have been set by the
        // two-argument constructor or restored by the system.
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_okmessage, null);
        TextView titleView = dialogView.findViewById(R.id.titletext);
        TextView messageView = dialogView.findViewById(R.id.messagetext);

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
    private void buttonsConfig(View v) {

        new ImageViewButton(v.findViewById(R.id.buttonok), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            btOkClicked();
        });
    }

    private void translate(View v) {
        TextView ok_text = v.findViewById(R.id.text_buttonok);
        // The label is set after the dialog is created, from the current Translator text.
        ok_text.setText(Translator.s_Ok);
    }

    //Eventos de botões
    private void btOkClicked() {
        // Unlike PopUpYesNo, dismiss is requested before the listener runs.
        dismiss();
        if(listener!=null)
            listener.buttonOkClicked();
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, so interaction is re-enabled even when no listener was set.
        SessionInfo.setInteractionEnabled(true);
    }
}
