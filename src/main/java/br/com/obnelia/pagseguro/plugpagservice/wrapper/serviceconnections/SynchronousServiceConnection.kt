/*
 * Makes a call to the bound service blocking: the caller waits on a one-shot latch that
 * onPostOperation releases, then reads the result a subclass has assigned. While the operation
 * runs, onPreHandleMessage unpacks each message's Intent. On the update action it turns progress
 * into a PlugPagEventData for listener, or into a PlugPagPrintResult that goes to
 * printerListener's onError or onSuccess.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class SynchronousServiceConnection<RESULT : Any>(message: Message,
                                                          val listener: PlugPagEventListener? = null,
                                                          val printerListener: PlugPagPrinterListener? = null
) : BaseServiceConnection(message) {

    /**
     * With a count of one, the first onPostOperation wakes every waiter and later countDown calls
     * do nothing. An instance therefore serves only one operation.
     */
    private val mLatch: CountDownLatch by lazy { CountDownLatch(1) }
    
    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException, for
     * example after await(secondsTimeout) returned false.
     */
    lateinit var result: RESULT

    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)
        // Released only after the base post-operation work, so waiters wake after it has finished.
        mLatch.countDown()
    }

    override fun onPreHandleMessage(message: Message?) {
        // Throws if the message is null or its obj is not an Intent.
        val intent = message?.obj as Intent
        when (intent.action) {
            "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION" -> {
                // pega os dados específicos da operação
                val eventMessage = intent.getStringExtra("PP_MESSAGE")
                // When PP_CODE is absent the code defaults to -3. The value -2 is the one routed
                // to the custom-message branch below.
                val eventCode = intent.getIntExtra("PP_CODE", -3)
                val errorMessage = intent.getStringExtra("PP_ERROR_MESSAGE")
                val printResult = intent.getIntExtra("PP_RESULT", 0)
                val errorCode = intent.getStringExtra("PP_ERROR_CODE")

                val action = intent.getStringExtra("PP_ACTION")
                // Any other PP_ACTION value, including a missing one, is handled as a print step.
                if (action == "PP_ACTION_UPDATE_MESSAGE") {

                    val eventData: PlugPagEventData
                    // código de evento com mensagem personalizada
                    if (eventCode == -2) {
                        eventData = PlugPagEventData(eventMessage)
                    } else {
                        eventData = PlugPagEventData(eventCode)
                    }

                    listener?.onEvent(eventData)
                } else {

                    // ações de impressão
                    val steps = intent.getIntExtra("PP_STEP", -1)

                    // envio o status da operação de impressão para o listener informado
                    val printData = PlugPagPrintResult(printResult, errorMessage, errorCode, steps)
                    // Every value other than PlugPag.RET_OK, not just negative ones, is reported
                    // through onError.
                    if (printResult != PlugPag.RET_OK) {
                        printerListener?.onError(printData)
                    } else {
                        printerListener?.onSuccess(printData)
                    }
                }
            }
        }
        // Runs for every action, after the listeners have been notified.
        super.onPreHandleMessage(message)
    }

    /**
     * Waits with no timeout; it returns only once onPostOperation has run or the thread is
     * interrupted.
     */
    fun await() {
        mLatch.await()
    }

    @Throws(InterruptedException::class)
    fun await(secondsTimeout: Int): Boolean {
        // Returns false on timeout, when result is still unset.
        return mLatch.await(secondsTimeout.toLong(), TimeUnit.SECONDS)
    }
}
