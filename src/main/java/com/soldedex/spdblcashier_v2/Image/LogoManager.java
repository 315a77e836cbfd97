package com.soldedex.spdblcashier_v2.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.soldedex.spdblcashier_v2.Activity.LoginActivity;
import com.soldedex.spdblcashier_v2.Config.PrinterConfig;
import com.soldedex.spdblcashier_v2.Connection.ConnectionInfo;
import com.soldedex.spdblcashier_v2.Connection.Downloader;

import java.io.File;

/**
 * Keeps the room's two logos: one for the screens and one for the receipts. Each is downloaded
 * from the configured server (https, default port) into the app's external files dir on a
 * background thread, then decoded and kept on the main thread once its download succeeded. Until
 * then, and after a failed download, the getter returns the logo kept before (null at first).
 */
public class LogoManager {
    private static final String SCREEN_LOGO_FILE_NAME = "screenlogo.png";

    private static Bitmap screenLogo;
    private static Bitmap printLogo;

    /**
     * path is the server path the device check sends, from its leading slash on, e.g.
     * "/download/logo/screen.png", as the update's "/download/cashier/cashier.apk". A Login screen
     * that is open when the logo arrives shows it at once.
     */
    public static void downloadScreenLogo(Context context, String path)
    {
        String filepath = new File(context.getExternalFilesDir(null), SCREEN_LOGO_FILE_NAME).getPath();
        downloadLogo(filepath, path, () -> {
            screenLogo = BitmapFactory.decodeFile(filepath);
            if (LoginActivity.loginActivity != null && screenLogo != null)
                LoginActivity.loginActivity.setLogoImage(screenLogo);
        });
    }

    /**
     * Same as downloadScreenLogo, for the logo printed on bet receipts.
     */
    public static void downloadPrintLogo(Context context, String path)
    {
        String filepath = new File(context.getExternalFilesDir(null), PrinterConfig.printImageFileName).getPath();
        downloadLogo(filepath, path, () -> printLogo = BitmapFactory.decodeFile(filepath));
    }

    public static Bitmap getScreenLogo()
    {
        return screenLogo;
    }

    public static Bitmap getPrintLogo()
    {
        return printLogo;
    }

    /**
     * A file already there with the server's length is not fetched again. onDownloaded runs on the
     * main thread, and only after a successful download.
     */
    private static void downloadLogo(String filepath, String path, Runnable onDownloaded)
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Downloader downloader = new Downloader();
        downloader.setDownloadCompleteListener((succeeded) -> {
            if (succeeded)
                mainHandler.post(onDownloaded);
        });
        downloader.downloadFile(filepath, "https://" + ConnectionInfo.string_ServerDefaultURL + path, true);
    }
}
