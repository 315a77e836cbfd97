/*
 * Callback that PopUpOkButton invokes after it dismisses itself on OK.
 */
package com.soldedex.spdblcashier_v2.Dialogs;

public interface IPopUpOkButtonListener {

    void buttonOkClicked();

}
