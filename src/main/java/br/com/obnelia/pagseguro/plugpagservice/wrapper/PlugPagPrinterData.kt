/*
 * Holds one print request, a file path, a quality value and a step count, and raises a too-low
 * step while it is built.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagPrinterData(val filePath: String, val printerQuality: Int, var step: Int) {
    init {
        // Steps below 70 are raised to 70
        if (step < PlugPag.MIN_PRINTER_STEPS) {
            step = PlugPag.MIN_PRINTER_STEPS
        }
    }
}
