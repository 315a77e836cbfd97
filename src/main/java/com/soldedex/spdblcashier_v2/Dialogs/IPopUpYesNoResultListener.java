/*
 * Callback pair that PopUpYesNo calls before it dismisses itself.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

public interface IPopUpYesNoResultListener {

    void noClicked();

    void yesClicked();

}
