package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class PlugPagVoidData(
    val transactionCode: String,
    val transactionId: String,
    val printReceipt: Boolean = false,
    val voidType: Int = PlugPag.VOID_PAYMENT
) : Serializable {

    /**
     * This constructor always sets voidType to VOID_PAYMENT, matching the primary default.
     */
    constructor(transactionCode: String, transactionId: String, printReceipt: Boolean = false) :
        this(transactionCode, transactionId, printReceipt, PlugPag.VOID_PAYMENT)
}
