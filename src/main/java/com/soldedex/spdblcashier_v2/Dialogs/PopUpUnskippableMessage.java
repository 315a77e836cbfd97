/*
 * Shows a title and a message in a pop-up with no buttons that back presses and outside touches
 * cannot cancel. It stays on screen until code holding the fragment calls dismiss.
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

import com.soldedex.spdblcashier_v2.R;

public class PopUpUnskippableMessage extends AppCompatDialogFragment {

    private String message;
    private String title;

    /**
     * The texts are kept only in fields, and the constructor stores them before the fragment is
     * shown.
     */
    public PopUpUnskippableMessage(String _title, String _message){
        this.message = _message;
        this.title = _title;
        // Together with a layout that has no buttons, this leaves dismiss as the only way to close
        // it.
        setCancelable(false);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_uskippablemessage, null);
        TextView titleView = dialogView.findViewById(R.id.titletext);
        TextView messageView = dialogView.findViewById(R.id.messagetext);

        titleView.setText(this.title);
        messageView.setText(this.message);

        builder.setView(dialogView);
        Dialog editDialog = builder.create();

        // The transparent window background lets only the layout's own shapes show.
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return editDialog;
    }

}
