/*
 * Callback pair that receives either the installment strings or an error message text.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

interface PlugPagInstallmentsListener {

    fun onCalculateInstallments(installments: Array<String>)
    fun onError(errorMessage: String)
}
