/*
 * Callback that PopUpPassword invokes when the entered number matches.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

public interface IPopUpPasswordResultListener {
    void correctPasswordEntered();
}
