package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * The activation code the service checks on activation and deactivation.
 */
data class PlugPagActivationData(val activationCode: String)
