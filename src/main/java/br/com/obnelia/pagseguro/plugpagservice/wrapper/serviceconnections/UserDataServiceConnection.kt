/*
 * Reads the account's user data from the service. handleMessage builds a PlugPagUserDataResult
 * from eight string extras when the post-operation action arrives.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserDataResult

class UserDataServiceConnection(message: Message) : SynchronousServiceConnection<PlugPagUserDataResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        // Messages with any other action leave result unassigned. A caller reading it after only
        // such messages gets UninitializedPropertyAccessException.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // If the Intent has no extras, all eight fields are null. A single missing key makes
            // only that field null.
            val bundle = intent.extras
            result = PlugPagUserDataResult(
                    bundle?.getString("PP_ADDRESS"),
                    bundle?.getString("PP_CITY"),
                    bundle?.getString("PP_CNPJCPF"),
                    bundle?.getString("PP_COMPLEMENT"),
                    bundle?.getString("PP_COMPANYNAME"),
                    bundle?.getString("PP_NICKNAME"),
                    bundle?.getString("PP_STATE"),
                    bundle?.getString("PP_EMAIL")
            )
        }
    }
}
