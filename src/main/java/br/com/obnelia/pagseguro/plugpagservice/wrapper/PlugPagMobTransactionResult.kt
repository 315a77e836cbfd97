/*
 * Holds a payment transaction's outcome as one value, with every property nullable except the
 * integer result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Serializable allows Java serialization of an instance; every property is a String except result,
 * installments (a Char) and originalAmount (an Int).
 */
data class PlugPagMobTransactionResult(
	val message: String?,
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
	val carrier: String?,
	val phoneNumber: String?,
	val paymentType: String?,
	val result: Int,
	val readerModel: String?,
	val nsu: String?,
	val autoCode: String?,
	val installments: Char?,
	val originalAmount: Int?
) : Serializable
