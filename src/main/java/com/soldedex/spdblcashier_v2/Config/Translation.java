/*
 * Pairs an integer key with a label; Translator.GetTranslationOfKey matches on key and returns
 * label.
 */
package com.soldedex.spdblcashier_v2.Config;

public class Translation {
    public String label;
    public int key;
}
