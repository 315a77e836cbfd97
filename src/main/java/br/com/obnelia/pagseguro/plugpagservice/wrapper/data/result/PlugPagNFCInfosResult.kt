package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

import java.io.Serializable

/**
 * Informações retornadas da operação utilizada com cartão NFC.
 */
data class PlugPagNFCInfosResult(
        val result: Int,
        val cardType: Byte? = null,
        val cid: Byte? = null,
        val other: ByteArray? = null,
        val serialNumber: Serializable? = null
)
