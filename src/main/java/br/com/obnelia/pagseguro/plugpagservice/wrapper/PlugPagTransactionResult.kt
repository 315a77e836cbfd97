/*
 * Carries the outcome of a payment transaction as one value: message and error code, identifiers,
 * card and holder details, amounts, installments and type codes. The primary constructor takes
 * every field by position. The secondary one lets callers name only the fields they have and fills
 * the rest with null or zero. Because it implements Serializable, an instance can be written and
 * read with Java serialization.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Every property is read-only and most are nullable; only result and paymentType are non-null
 * Ints. The generated equals, hashCode, toString and copy cover all 28 properties declared here.
 */
data class PlugPagTransactionResult(val message: String?,
                                    val errorCode: String?,
                                    val transactionCode: String?,
                                    val transactionId: String?,
                                    val date: String?,
                                    val time: String?,
                                    val hostNsu: String?,
                                    val cardBrand: String?,
                                    val bin: String?,
                                    val holder: String?,
                                    val userReference: String?,
                                    val terminalSerialNumber: String?,
                                    val amount: String?,
                                    val availableBalance: String?,
                                    val cardApplication: String?,
                                    val label: String?,
                                    val holderName: String?,
                                    val extendedHolderName: String?,
                                    val result: Int,
                                    val readerModel: String?,
                                    val nsu: String?,
                                    val autoCode: String?,
                                    val installments: Char?,
                                    val originalAmount: Int?,
                                    val buyerName: String?,
                                    val paymentType: Int,
                                    val typeTransaction: String?,
                                    val appIdentification: String?) : Serializable {

    // Has no result parameter and always passes 0 for it, so results built here carry result 0.
    // paymentType defaults to 0 and every other field to null. The primary constructor has no
    // defaults, so a call with fewer than all arguments, or with none, resolves to this one.
    // Example: PlugPagTransactionResult(message = "Approved", amount = "1000") gives result 0,
    // paymentType 0 and null for the other 24 fields.
    constructor(
        message: String? = null,
        errorCode: String? = null,
        transactionCode: String? = null,
        transactionId: String? = null,
        date: String? = null,
        time: String? = null,
        hostNsu: String? = null,
        cardBrand: String? = null,
        bin: String? = null,
        holder: String? = null,
        userReference: String? = null,
        terminalSerialNumber: String? = null,
        amount: String? = null,
        availableBalance: String? = null,
        cardApplication: String? = null,
        label: String? = null,
        holderName: String? = null,
        extendedHolderName: String? = null,
        readerModel: String? = null,
        nsu: String? = null,
        autoCode: String? = null,
        installments: Char? = null,
        originalAmount: Int? = null,
        buyerName: String? = null,
        paymentType: Int = 0,
        typeTransaction: String? = null,
        appIdentification: String? = null
    ) : this(
        message,
        errorCode,
        transactionCode,
        transactionId,
        date,
        time,
        hostNsu,
        cardBrand,
        bin,
        holder,
        userReference,
        terminalSerialNumber,
        amount,
        availableBalance,
        cardApplication,
        label,
        holderName,
        extendedHolderName,
        0,
        readerModel,
        nsu,
        autoCode,
        installments,
        originalAmount,
        buyerName,
        paymentType,
        typeTransaction,
        appIdentification
    )
}
