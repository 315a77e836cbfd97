/*
 * The outcome of one print: its code, text, error code and steps printed.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagPrintResult(
        val result: Int,
        val message: String?,
        val errorCode: String?,
        val steps: Int
)
