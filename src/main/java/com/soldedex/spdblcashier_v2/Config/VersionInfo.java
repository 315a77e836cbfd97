/*
 * Exposes the app version string 4.11 as a public static field.
 */
package com.soldedex.spdblcashier_v2.Config;

public class VersionInfo {
    public static String APP_VERSION = "4.11";
}
