/*
 * Receives the last transaction as a full result, or only an error text.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult

interface PlugPagLastTransactionListener {

    fun onRequestedLastTransaction(result: PlugPagTransactionResult)
    fun onError(errorMessage: String)
}
