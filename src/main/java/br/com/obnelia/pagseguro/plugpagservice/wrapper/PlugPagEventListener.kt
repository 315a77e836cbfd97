/*
 * Receives each event the service sends while an operation runs.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

interface PlugPagEventListener {

    fun onEvent(data: PlugPagEventData)
}
