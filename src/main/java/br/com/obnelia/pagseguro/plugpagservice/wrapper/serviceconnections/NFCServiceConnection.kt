/*
 * Builds a PlugPagNFCResult from the slot range, slot data and result code of a post-operation
 * Intent, and stores it in result for the thread blocked in await.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult

open class NFCServiceConnection(message: Message) : NFCSynchronousServiceConnection<PlugPagNFCResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))

            val bundle = intent.extras

            // Slots arrive as a serialized array of maps from String to ByteArray; if the key is
            // absent, the cast yields null and an empty array is used instead.
            val slots = bundle!!.getSerializable("PP_NFC_SLOTS") as Array<HashMap<String, ByteArray>>? ?: emptyArray<HashMap<String, ByteArray>>()

            result = PlugPagNFCResult(
                    bundle.getInt("PP_NFC_START_SLOT"),
                    bundle.getInt("PP_NFC_END_SLOT"),
                    slots,
                    bundle.getInt("PP_NFC_RESULT")

            )
        }
    }
}
