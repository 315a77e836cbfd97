/*
 * Callback that receives the numeric keyboard's current text whenever it changes.
 */
package com.soldedex.spdblcashier_v2.Activity;

public interface INumericKeyboardListener {
    void onValueChange(String value);
}
