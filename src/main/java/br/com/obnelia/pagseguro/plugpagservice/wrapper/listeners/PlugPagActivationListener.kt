/*
 * Callbacks for activation: progress events while it runs, then the final result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult

/**
 * Used for activation and deactivation alike.
 */
interface PlugPagActivationListener {

    fun onActivationProgress(eventData: PlugPagEventData)
    /**
     * ActivatePinpadSuccessConsumer calls this only for results equal to PlugPag.RET_OK.
     */
    fun onSuccess(result: PlugPagInitializationResult)
    fun onError(result: PlugPagInitializationResult)
}
