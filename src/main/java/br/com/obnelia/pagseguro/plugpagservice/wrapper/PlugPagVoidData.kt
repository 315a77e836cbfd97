package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class PlugPagVoidData(
    val transactionCode: String,
    val transactionId: String,
    val printReceipt: Boolean = false,
    val voidType: Int = 1
) : Serializable {

    /**
     * This constructor always sets voidType to 1, matching the primary default.
     */
    constructor(transactionCode: String, transactionId: String, printReceipt: Boolean = false) :
        this(transactionCode, transactionId, printReceipt, 1)
}
