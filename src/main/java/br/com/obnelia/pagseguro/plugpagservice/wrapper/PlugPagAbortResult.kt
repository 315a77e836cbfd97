package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * A result of 0 means the abort succeeded.
 */
data class PlugPagAbortResult(val result: Int)
