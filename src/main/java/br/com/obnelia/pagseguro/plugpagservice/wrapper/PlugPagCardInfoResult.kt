package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Card data as the service sends it; every field is null when its key is absent.
 */
data class PlugPagCardInfoResult(
        val result: String?,
        val message: String?,
        val bin: String?,
        val holder: String?,
        val cardHolder: String?
)
