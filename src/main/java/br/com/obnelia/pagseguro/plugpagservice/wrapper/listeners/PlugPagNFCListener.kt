package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult

/**
 * Used for NFC reads and writes alike.
 */
interface PlugPagNFCListener {

    fun onSuccess(result: PlugPagNFCResult)
    fun onError(result: PlugPagNFCResult)
}
