/*
 * Turns a post-operation Intent carried in a Message into a PlugPagMockResult, holding the result
 * code and error code, and stores it in the inherited result property.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagMockResult

open class MockResultServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagMockResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // If the Intent has no extras, result stays unassigned and only a log line is written.
            intent.extras?.let { bundle ->
                val ppResult = bundle.getInt("PP_RESULT")
                // A missing error code becomes an empty string, and a missing PP_RESULT reads as
                // 0.
                val errorCode = bundle.getString("PP_ERROR_CODE", "")

                result = PlugPagMockResult(ppResult, errorCode)
            } ?: Logger.log(String.format("MockResultServiceConnection - [Erro] intent vazia", javaClass.simpleName))
        }
    }
}
