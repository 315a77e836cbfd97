/*
 * Serializable holder for an integer result, an error code and an error message.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class PlugPagInitializationResult(
        val result: Int,
        val errorCode: String,
        val errorMessage: String
) : Serializable
