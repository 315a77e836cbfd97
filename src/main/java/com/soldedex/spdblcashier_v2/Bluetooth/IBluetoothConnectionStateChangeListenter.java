/*
 * Callback for connection state changes, with a flag marking failures.
 */
package com.soldedex.spdblcashier_v2.Bluetooth;

public interface IBluetoothConnectionStateChangeListenter {
    public void onConnectionStateChange(int state, boolean connectionFailed);
}
