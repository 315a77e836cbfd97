package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * An event the service sends while an operation runs: a code, or the code -2 with a text of its own.
 */
data class PlugPagEventData(val eventCode: Int, val customMessage: String? = null) {

    constructor(customMessage: String?) : this(-2, customMessage)
}
