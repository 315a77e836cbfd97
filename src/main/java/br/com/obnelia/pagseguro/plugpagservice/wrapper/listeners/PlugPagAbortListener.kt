/*
 * Receives whether an abort was requested, or the text of an error.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

interface PlugPagAbortListener {

    fun onAbortRequested(abortRequested: Boolean)
    fun onError(errorMessage: String)
}
