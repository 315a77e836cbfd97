/*
 * Queries reuse the payment parsing unchanged, with no event or printer listeners.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message

class QueryTransactionServiceConnection(message: Message) : PaymentServiceConnection(message, null, null)
