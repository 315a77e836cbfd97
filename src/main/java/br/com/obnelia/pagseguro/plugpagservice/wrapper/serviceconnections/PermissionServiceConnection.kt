package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class PermissionServiceConnection(message: Message) : SynchronousServiceConnection<Boolean>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent

        // This line is logged for every action, not only the permissions reply.
        Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
        if (intent.action == "br.com.obnelia.pagseguro.PERMISSIONS") {
            val granted = intent.extras!!.get("PP_RESULT")
            // A missing PP_RESULT means false, and a non-Boolean value throws ClassCastException.
            result = (granted ?: false) as Boolean
            // The latch is released after result is assigned, so the waiting caller can read it.
            onPostOperation(message)
        }
    }
}
