/*
 * Turns the service's post-operation reply into an APN configuration result. The fields are read
 * from named extras of the Intent carried in the reply Message.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagAPNConfigResult

class APNConfigServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagAPNConfigResult>(message) {

    override fun handleMessage(message: Message?) {
        // The Message must hold an Intent: any other object fails this cast, and so does a null
        // Message, because null is not an Intent.
        val intent = message?.obj as Intent
        // Only post-operation replies set the result; replies with any other action pass through
        // here with no effect.
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            val bundle = intent.extras
            if(bundle != null) {
                // A missing string key falls back to an empty string, and a missing success flag
                // reads as false.
                result = PlugPagAPNConfigResult(
                    bundle.getBoolean("PP_SUCCESS_CONFIG_APN"),
                    bundle.getString("PP_ID_SIM_CARD", ""),
                    bundle.getString("PP_PDP_STATUS", ""),
                    bundle.getString("PP_OPERATOR_NAME", ""),
                    bundle.getString("PP_CONFIGURED_APN", ""),
                    bundle.getString("PP_IP_ADDRESS", "")
                )
            } else {
                // When the reply has no extras, no result is assigned and only this line is
                // logged.
                Logger.log(String.format("APNConfigServiceConnection - [Error] empty intent", this::class.java.simpleName))
            }
        }
    }
}
