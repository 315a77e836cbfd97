/*
 * Carries a phone number and a transaction code together as one immutable value.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class PlugPagReceiptSMSData (val phoneNumber: String, val transactionCode: String)
