/*
 * Callback fired when an ImageViewButton is released.
 */
package com.soldedex.spdblcashier_v2.Buttons;

public interface IImageViewButtonListener {
    public void buttonClicked();
}
