/*
 * Fetches the stored transaction history. handleMessage pulls a serialized list out of the Intent
 * extras and assigns it to result. Any failure while reading it yields an empty list, so a waiting
 * caller never gets an error from this step.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ServiceTransactionHistory

open class TransactionHistoryServiceConnection(message: Message) : SynchronousServiceConnection<List<ServiceTransactionHistory>>(message) {

    override fun handleMessage(message: Message?) {
        // The action is not checked here, so every handled message overwrites result.
        val intent = message?.obj as Intent
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))

            try {
                // If the extras or the key are missing, the null cast to ArrayList throws, and the
                // catch below turns that into an empty list.
                val transactionsHistory =
                        intent.extras?.getSerializable("PP_TRANSACTION_RESULT") as ArrayList<ServiceTransactionHistory>
                Logger.log("SUCESSO ao buscar itens na lista")
                result = transactionsHistory
            } catch (e: Exception) {
                Logger.log("FALHA ao buscar itens na lista")
                result = emptyList()
            }
    }
}
