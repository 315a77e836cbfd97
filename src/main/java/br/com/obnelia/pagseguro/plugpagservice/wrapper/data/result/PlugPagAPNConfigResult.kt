package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

/**
 * Classe com o resultado da configuração de APN.
 */
data class PlugPagAPNConfigResult(
        val successConfigApn: Boolean,
        val idSimCard: String,
        val pdpStatus: String,
        val operatorName: String,
        val configuredApn: String,
        val ipAddress: String
)
