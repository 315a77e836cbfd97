/*
 * Callbacks for progress events, print outcomes and the final transaction result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult

/**
 * Used for payments and voids alike.
 */
interface PlugPagPaymentListener {

    /**
     * PaymentSuccessConsumer calls this only for results equal to PlugPag.RET_OK, and every other
     * code goes to onError.
     */
    fun onSuccess(result: PlugPagTransactionResult)
    fun onError(result: PlugPagTransactionResult)
    fun onPaymentProgress(eventData: PlugPagEventData)
    fun onPrinterSuccess(printerResult: PlugPagPrintResult)
    fun onPrinterError(printerResult: PlugPagPrintResult)
}
