/*
 * Stores the raw PP_RESULT value of a post-operation Intent, or PP_NFC_RESULT when PP_RESULT is
 * absent, as result, cast to the caller's type T.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class SimpleServiceConnection<T : Any>(message: Message) : SynchronousServiceConnection<T>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // Falls back to the NFC result when no plain result is present
            val rawResult = intent.extras!!.get("PP_RESULT") ?: intent.extras!!.get("PP_NFC_RESULT")
            // Because of erasure this cast is unchecked, so a wrong T only fails later, where the
            // value is used.
            result = rawResult as T
        }
    }
}
