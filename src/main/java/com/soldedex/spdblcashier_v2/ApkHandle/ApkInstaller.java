package com.soldedex.spdblcashier_v2.ApkHandle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    public static void InstallApk(String fileName, String directory, Activity activity){
        File fileTo = new File(directory + "/", fileName);

        try{
            // The authority is the package name plus ".provider" and must match a FileProvider the
            // app declares. Otherwise getUriForFile throws and the fallback below runs.
            Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getApplicationContext().getPackageName() + ".provider", fileTo);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);

            intent.setData(contentUri);
            // Lets the installer read the content URI; without it the installer cannot open the
            // file. NEW_TASK because it is started from the application context.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.getApplicationContext().startActivity(intent);
        }
        catch (Exception e){
            // Fall back to a plain file URI with the generic viewer intent
            try{
                Uri url = Uri.fromFile(fileTo);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(url, "application/vnd.android.package-archive");
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
            }
            catch (Exception e1){
                System.out.println(e1);
            }
        }
    }
}
