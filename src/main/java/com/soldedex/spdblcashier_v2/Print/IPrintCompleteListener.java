package com.soldedex.spdblcashier_v2.Print;

/**
 * Told by PrinterManager when a print ends: true once every byte was sent to the printer, false
 * after the user closed the printer error pop-up.
 */
public interface IPrintCompleteListener {
    void printComplete(boolean success);
}
