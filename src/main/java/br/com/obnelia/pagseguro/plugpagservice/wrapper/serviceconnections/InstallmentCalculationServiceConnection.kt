/*
 * Extracts the installment option strings from the service's post-operation reply as the array
 * result of a synchronous call. Replies with any other action leave the result as it was, and
 * every post-operation reply sets it, either to the service's array or to an empty one.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class InstallmentCalculationServiceConnection(message: Message) :
    SynchronousServiceConnection<Array<String>>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            val bundle = intent.extras

            // Missing extras or a missing PP_INSTALLMENTS key give an empty array rather than leaving
            // the result unassigned.
            if(bundle != null && bundle.containsKey("PP_INSTALLMENTS")) {
                Logger.log(String.format("Bundle contains '%s' key", "PP_INSTALLMENTS"))
                // The value must be a String array: another type, or null stored under the key,
                // throws at this cast.
                result = bundle["PP_INSTALLMENTS"] as Array<String>
            } else {
                Logger.log(String.format("Bundle doesn't contains '%s' key. Returning empty array", "PP_INSTALLMENTS"))
                result = arrayOf()
            }
        }
    }
}
