/*
 * Reports the activation state, or the text of a failed check.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

interface PlugPagIsActivatedListener {

    fun onIsActivated(isActivated: Boolean)
    fun onError(errorMessage: String)
}
