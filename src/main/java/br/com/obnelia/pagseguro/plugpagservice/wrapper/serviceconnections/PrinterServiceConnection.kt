/*
 * Collects the outcome of a print job from a post-operation Intent into a PlugPagPrintResult and
 * stores it in result; the listeners go straight to SynchronousServiceConnection.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener

open class PrinterServiceConnection(message: Message,
                                    listener: PlugPagEventListener? = null,
                                    printerListener: PlugPagPrinterListener? = null) : SynchronousServiceConnection<PlugPagPrintResult>(message, listener, printerListener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        // Messages with any other action are ignored here and leave result unset.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))

            val bundle: Bundle? = intent.extras

            // Absent ints read as 0 and absent strings as empty; the extras themselves must be
            // present, or the !! throws.
            result = PlugPagPrintResult(
                    bundle!!.getInt("PP_RESULT"),
                    bundle.getString("PP_MESSAGE", ""),
                    bundle.getString("PP_ERROR_CODE", ""),
                    bundle.getInt("PP_STEP")
            )
        }
    }
}
