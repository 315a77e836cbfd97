/*
 * Keeps printer settings in public static fields shared across the app; imagePath is computed
 * once, when the class loads, from the external storage directory.
 */
package com.soldedex.spdblcashier_v2.Config;

import android.content.Context;
import android.os.Environment;

public class PrinterConfig {
    public static String imagePath  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/_/";

    public static String betReprintFileName = "betreprint";

    public static String printImageFileName = "itp.png";
    public static Context context;
    public static String printerName = "printer";
}
