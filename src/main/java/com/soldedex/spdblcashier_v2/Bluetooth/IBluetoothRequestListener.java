/*
 * Callback that receives whether Bluetooth ended up enabled.
 */
package com.soldedex.spdblcashier_v2.Bluetooth;

public interface IBluetoothRequestListener {
    public void onBluetoothRequestResult(boolean enabled);
}
