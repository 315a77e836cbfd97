/*
 * Shows a modal progress pop-up that starts downloading one file through Downloader as soon as its
 * dialog is built. The constructor puts the title, URL, path and flags into the fragment
 * arguments, and onCreateDialog reads them back, inflates the layout and starts the download.
 * Progress callbacks update the text and the bar on the UI thread. On completion the pop-up
 * reports to the optional listener and dismisses itself, while the cancel button stops the
 * download first. Every dismissal re-enables interaction through SessionInfo.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.soldedex.spdblcashier_v2.Buttons.ImageViewButton;
import com.soldedex.spdblcashier_v2.Config.SessionInfo;
import com.soldedex.spdblcashier_v2.Config.Translator;
import com.soldedex.spdblcashier_v2.Connection.Downloader;
import com.soldedex.spdblcashier_v2.Connection.IDownloadCompleteListener;
import com.soldedex.spdblcashier_v2.R;

public class PopUpDownload extends AppCompatDialogFragment {
    /**
     * These are filled from the arguments in onCreateDialog, not in the constructor, so a rebuilt
     * instance gets the same values.
     */
    private String title;
    private boolean cancelable;
    private boolean checkIfIsAlreadyDownloaded;
    private String serverUrl, filepath;

    /**
     * Stays null until the dialog is first built, which is why onDestroy checks it.
     */
    private Downloader downloader;

    ProgressBar progressBarView;
    TextView statusMessageView;
    /**
     * This is optional and set by the caller after construction. It is not stored in the
     * arguments.
     */
    private IDownloadCompleteListener onDownloadCompleteListener;

    public PopUpDownload(String _title, String serverUrl, String filepath, boolean cancelable, boolean checkIfIsAlreadyDownloaded){
        this();
        // Kept in the arguments, which the system hands back to a pop-up it rebuilds.
        Bundle download = new Bundle();
        download.putString("title", _title);
        download.putBoolean("cancelable", cancelable);
        download.putBoolean("checkIfIsAlreadyDownloaded", checkIfIsAlreadyDownloaded);
        download.putString("serverUrl", serverUrl);
        download.putString("filepath", filepath);
        setArguments(download);
    }

    /**
     * The system rebuilds a showing pop-up this way when its screen is recreated. The rebuilt one
     * downloads anew, with no complete listener.
     */
    public PopUpDownload(){
        // Back presses and outside touches can't close it; only cancel or completion dismisses it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments from the five-argument constructor or restored by the system; without
        // them getArguments is null and these reads throw.
        Bundle download = getArguments();
        title = download.getString("title");
        cancelable = download.getBoolean("cancelable");
        checkIfIsAlreadyDownloaded = download.getBoolean("checkIfIsAlreadyDownloaded");
        serverUrl = download.getString("serverUrl");
        filepath = download.getString("filepath");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_download, null);
        TextView titleView = dialogView.findViewById(R.id.download_titletext);
        statusMessageView = dialogView.findViewById(R.id.download_status_text);
        progressBarView = dialogView.findViewById(R.id.download_progressBar);

        ImageView cancelButton = dialogView.findViewById(R.id.button_cancel_download);
        // The cancelable flag only sets the activated state of the cancel image and its label.
        cancelButton.setActivated(cancelable);

        TextView cancelTextButton = dialogView.findViewById(R.id.text_button_cancel_download);
        cancelTextButton.setActivated(cancelable);


        titleView.setText(title);
        // The pop-up starts at 0% with the connecting text until the first progress callback
        // replaces it.
        statusMessageView.setText(Translator.s_ConectandoAoServidor);
        progressBarView.setProgress(0);



        buttonsConfig(dialogView);
        builder.setView(dialogView);
        Dialog editDialog = builder.create();

        // The window background is made transparent so only the layout's own shapes show.
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        translate(dialogView);

        // A new Downloader is created every time the dialog is built. A rebuilt pop-up starts
        // another download, after onDestroy stopped the one before.
        downloader = new Downloader();

        // setProgress posts each value to the UI thread, so the thread the callback arrives on
        // doesn't matter.
        downloader.setDownloadProgressListener((progress) -> {
            setProgress(progress);
        });
        downloader.setDownloadCompleteListener((success) -> {
            // On failure the error text is set on the UI thread, but the dialog is still dismissed
            // right after, so that text may never be seen.
            if(!success)
                getActivity().runOnUiThread(() -> statusMessageView.setText(Translator.s_Error));
            else
                setProgress(1);

            // The listener is called before dismiss, with the same success flag the pop-up used.
            if(onDownloadCompleteListener != null)
                onDownloadCompleteListener.downloadComplete(success);

            dismiss();
        });
        // The argument order is path, then URL, then the flag for checking an existing copy.
        downloader.downloadFile(filepath, serverUrl, checkIfIsAlreadyDownloaded);
        return editDialog;
    }

    /**
     * progress is treated as a fraction, and success passes 1 for 100%. For example, 0.4567
     * becomes 45.67, shows as "45.67%" in the default locale's number format, and sets the bar to
     * 45 by truncation.
     */
    private void setProgress(final float progress) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float percentage = progress*100;
                statusMessageView.setText(String.format("%.2f", percentage) + "%");
                progressBarView.setProgress((int)percentage);
            }
        });
    }


    //SETA O LISTENER PARA RESULTADO [EVENTO]
    public void setDownloadCompleteListener(IDownloadCompleteListener _downloadCompleteListener){
        // Must be set before the download finishes to receive the result.
        onDownloadCompleteListener = _downloadCompleteListener;
    }


    //Configuração de botões
    private void buttonsConfig(View v){

        new ImageViewButton(v.findViewById(R.id.button_cancel_download), R.drawable.btn_tiny_normal, R.drawable.btn_tiny_clicked, true, () -> {
            btCancelClicked();
        });
    }

    private void translate(View v){
        TextView cancel_text = v.findViewById(R.id.text_button_cancel_download);
        cancel_text.setText(Translator.s_cancel);
    }

    //Eventos de botões
    private void btCancelClicked() {
        // The transfer is stopped before closing, and dismiss then runs onDismiss, which
        // re-enables interaction.
        downloader.cancelDownload();
        dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the screen is recreated, the rebuilt pop-up downloads anew: this download stops and
        // reports to no one.
        if (downloader != null && getActivity().isChangingConfigurations()) {
            // Outside a configuration change, onDestroy leaves the download and its listeners as
            // they are.
            downloader.setDownloadCompleteListener(null);
            downloader.setDownloadProgressListener(null);
            downloader.cancelDownload();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for completion and cancel alike.
        SessionInfo.setInteractionEnabled(true);
    }
}
