/*
 * Reads the abort outcome code from the service's post-operation reply and stores it as the result
 * of a synchronous call. The optional event listener is handed on to the base class.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener

open class AbortServiceConnection(message: Message, listener: PlugPagEventListener?)
    : SynchronousServiceConnection<PlugPagAbortResult>(message, listener) {

    override fun handleMessage(message: Message?) {
        // The Message must carry an Intent in obj; any other object, or a null Message, makes this
        // cast throw.
        val intent = message?.obj as Intent
        // Replies with the pre-operation action fall through without touching the result.
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            val bundle = intent.extras
            // Bundle.getInt gives 0 when PP_RESULT is absent, and so does a reply without extras.
            result = PlugPagAbortResult(bundle?.getInt("PP_RESULT") ?: 0)
        }
    }
}
