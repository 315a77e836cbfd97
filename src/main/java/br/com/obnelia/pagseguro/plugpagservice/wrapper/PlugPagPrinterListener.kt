package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Receives each print step, split by its result: 0 is success, anything else an error.
 */
interface PlugPagPrinterListener {

    fun onError(data: PlugPagPrintResult)
    fun onSuccess(data: PlugPagPrintResult)
}
