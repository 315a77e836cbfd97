/*
 * Groups a slot range, per-slot string-to-byte-array maps and an integer result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.util.HashMap

	class PlugPagNFCResult(
			val startSlot: Int,
			val endSlot: Int,
			val slots: Array<HashMap<String, ByteArray>>,
			val result: Int
	)
