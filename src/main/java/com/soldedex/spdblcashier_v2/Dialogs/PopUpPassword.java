/*
 * Asks for a numeric password in a standard alert dialog and checks it against the report or
 * config password in SessionInfo, chosen by PasswordType. OK with a matching number calls the
 * result listener, while a non-number or a mismatch shows a toast. Either button closes the dialog
 * through AlertDialog's own handling. onDismiss re-enables interaction only when no correct
 * password was entered.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.R;

import org.apache.commons.lang3.math.NumberUtils;

public class PopUpPassword extends AppCompatDialogFragment {
    public enum PasswordType {
        CONFIG, REPORT
    }

    private final PasswordType passType;
    private final IPopUpPasswordResultListener resultListener;
    /**
     * Set on OK and read in onDismiss to decide whether interaction is re-enabled.
     */
    private boolean correctPassEntered=false;

    public PopUpPassword(PasswordType _passType, IPopUpPasswordResultListener _resultListener) {
        this.passType = _passType;
        this.resultListener = _resultListener;
    }

    @NonNull
    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog, null);

        // Back does nothing beyond the dismissal that AlertDialog performs for any button.
        builder.setView(view).setTitle(Translator.s_Password_2)
                .setNegativeButton(Translator.s_back, (dialog, position) -> {

                })
                .setPositiveButton(Translator.s_Ok, (dialog, position) -> {
                    EditText etPassword = view.findViewById(R.id.edit_password);
                    // isParsable accepts text such as "12", "-3" or "1.5", while empty text or
                    // letters go straight to the toast.
                    if(NumberUtils.isParsable(etPassword.getText().toString())){
                        int answerPass;

                        // REPORT selects the report password and CONFIG selects the config one.
                        if(passType == PasswordType.REPORT)
                            answerPass = SessionInfo.int_reportPassword;
                        else
                            answerPass = SessionInfo.int_configPassword;

                        // A decimal or a number beyond long reads as Long.MIN_VALUE, which no password is.
                        correctPassEntered = (NumberUtils.toLong(etPassword.getText().toString(), Long.MIN_VALUE) == answerPass);
                        // The comparison is numeric: with a password of 1234, "01234" parses to
                        // 1234 and also matches.
                        if (correctPassEntered) {
                            resultListener.correctPasswordEntered();
                        }
                        else {
                            Toast.makeText(view.getContext(),Translator.s_incorreta,Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(view.getContext(),Translator.s_incorreta,Toast.LENGTH_SHORT).show();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // After a correct entry, interaction is left as it is here.
        if(!correctPassEntered)
            SessionInfo.setInteractionEnabled(true);
    }
}
