/*
 * Pairs an integer result code with a non-null error code string.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagMockResult(val codeResult: Int, val errorCode: String)
