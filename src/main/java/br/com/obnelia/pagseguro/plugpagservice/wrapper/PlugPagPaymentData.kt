/*
 * Holds payment request values; @JvmOverloads lets Java callers omit printReceipt, which defaults
 * to false.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class PlugPagPaymentData @JvmOverloads constructor(
	val type: Int,
	val amount: Int,
	val installmentType: Int,
	val installments: Int,
	val userReference: String?,
	val printReceipt: Boolean = false
): Serializable
