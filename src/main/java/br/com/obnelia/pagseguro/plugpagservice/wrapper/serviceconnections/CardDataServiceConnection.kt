/*
 * Copies the card info strings from the service's post-operation reply into a card info result. It
 * is built for a synchronous call that takes no listeners.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCardInfoResult

class CardDataServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagCardInfoResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            val bundle = intent.extras

            // Each field is null if the reply has no extras or lacks that key. PP_RESULT is read
            // as a string here, not as an int as in the other connections.
            result = PlugPagCardInfoResult(bundle?.getString("PP_RESULT"), bundle?.getString("PP_MESSAGE"),
                                            bundle?.getString("PP_CARD_BIN"), bundle?.getString("PP_CARD_HOLDER"),
                                            bundle?.getString("PP_CARD_CARD_HOLDER"))
        }
    }
}
