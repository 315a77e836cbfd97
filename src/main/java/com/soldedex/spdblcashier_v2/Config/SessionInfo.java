/*
 * Stores session values in public static fields shared by the whole process; only the interaction
 * flag is private and is reached through its setter and getter.
 */
package com.soldedex.spdblcashier_v2.Config;

public class SessionInfo {
    public static String roomName;
    public static String sellerName;
    public static String salesPointName;
    public static String deviceNumber;
    public static String UUID;

    public static int int_roomID;
    public static int int_SalespointID;
    public static int int_reportPassword, int_configPassword;
    public static int int_Pin;
    public static int salesPointStatus;
    public static boolean printLogo;
    public static boolean printQr;
    public static int device_status;
    public static int device_type;

    /**
     * Starts true, so interaction counts as enabled until setInteractionEnabled(false) is called.
     */
    private static boolean interactionEnabled = true;

    public static void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
    }

    public static boolean getInteractionEnabled() {
        return interactionEnabled;
    }
}
