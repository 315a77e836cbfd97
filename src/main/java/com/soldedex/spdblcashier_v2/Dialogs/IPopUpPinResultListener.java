/*
 * Callback that receives the entered pin as text, unparsed.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

public interface IPopUpPinResultListener {
    void pinEntered(String pin_text);
}
