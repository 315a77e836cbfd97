/*
 * Mutable settings for a near-field card operation: a card type code, a read timeout, a slot range
 * and 64 per-slot maps, each with a default.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

open class PlugPagNearFieldCardData : Serializable {

	companion object {
		const val ISO14443_AB = 0
		const val EMV_AB = 1
		const val ONLY_A = 2
		const val ONLY_B = 3
		const val ONLY_M = 4

		/**
		 * These are the slot map keys, but the initializer below writes them as literals, so the
		 * two must stay equal.
		 */
		const val NFC_PWD = "pwd"
		const val NFC_DATA = "data"
	}

	var typeCard : Int = ONLY_M
	var timeOutRead : Int = 10
	var startSlot : Int = 1
	/**
	 * The defaults span slots 1 to 63, so index 0 of the 64 slots lies outside the range.
	 */
	var endSlot : Int = 63
	// Each slot starts with an all-0xFF password and 16 zeroed data bytes
	var slots = Array(64) {
		hashMapOf("pwd" to byteArrayOf(255.toByte(), 255.toByte(), 255.toByte(), 255.toByte(), 255.toByte(), 255.toByte()), "data" to byteArrayOf(0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte()))
	}
}
