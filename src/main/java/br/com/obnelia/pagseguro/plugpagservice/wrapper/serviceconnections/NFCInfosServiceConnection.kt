/*
 * Reads NFC card details from a post-operation Intent's extras into a PlugPagNFCInfosResult and
 * stores it in result, where a caller of await reads it once the latch opens.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult

open class NFCInfosServiceConnection(message: Message) : NFCSynchronousServiceConnection<PlugPagNFCInfosResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[${javaClass.simpleName}] Decrementing latch")

            val bundle = intent.extras

            // Missing int or byte keys read as 0, and the byte array and serial number come back
            // null if absent; if the Intent has no extras, the !! throws.
            result = PlugPagNFCInfosResult(
                    bundle!!.getInt("PP_NFC_RESULT"),
                    bundle.getByte("PP_NFC_CARD_TYPE"),
                    bundle.getByte("PP_NFC_CID"),
                    bundle.getByteArray("PP_NFC_OTHER"),
                    bundle.getSerializable("PP_NFC_CARD_SERIAL_NUMBER")
            )
        }
    }
}
