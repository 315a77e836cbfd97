/*
 * Waits for the service's post-operation reply to an authentication invalidation. The reply
 * carries no data, so this class never assigns the Unit result and only logs that the reply
 * arrived.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class InvalidateAuthenticationServiceConnection(message: Message): SynchronousServiceConnection<Unit>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))
        }
    }
}
