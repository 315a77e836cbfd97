/*
 * Builds the initialization result from the service's post-operation reply. It reads the result
 * code, the error code and the message extras, and hands the optional event listener to the base
 * class.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult

class ActivationServiceConnection(message: Message, listener: PlugPagEventListener?)
    : SynchronousServiceConnection<PlugPagInitializationResult>(message, listener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            // A missing PP_RESULT reads as 0, while the two string extras below become null when
            // absent, so the result gets nulls in that case.
            val resultCode = intent.getIntExtra("PP_RESULT", 0)
            val errorCode = intent.getStringExtra("PP_ERROR_CODE")
            val errorMessage = intent.getStringExtra("PP_MESSAGE")

            result = PlugPagInitializationResult(resultCode, errorCode, errorMessage)
        }
    }
}
