/*
 * Turns blocking PlugPag operations, which callers pass in as lambdas, into listener callbacks.
 * Each method asks PlugPagObservables to wrap the operation in an observable. It then subscribes
 * with success and error handlers that route the outcome to the matching listener methods. Some
 * handlers are dedicated consumer classes and some are inline lambdas. Every method stores its
 * Disposable in the one shared subscription field, so disposeSubscriber can only cancel the most
 * recently started operation.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener

import io.reactivex.disposables.Disposable

class PlugPagAsyncMethods(
    private val plugPagObservables: PlugPagObservables
) : PlugPagAsyncContract {

    /**
     * Each async call overwrites this reference without disposing the previous value. If an
     * earlier operation is still running, it can no longer be cancelled through disposeSubscriber.
     */
    private var subscription: Disposable? = null

    override fun doAsyncPayment(
        paymentData: PlugPagPaymentData,
        listener: PlugPagPaymentListener,
        operation: ((PlugPagPaymentData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult)
    ) {
        // The same listener is given to the observable factory and to both consumers, so one
        // object is tied to the whole payment flow.
        subscription = plugPagObservables.createPaymentObservable(paymentData, listener, operation)
            .subscribe(
                PaymentSuccessConsumer(listener),
                PaymentErrorConsumer(listener)
            )
    }

    override fun doAsyncInitializeAndActivatePinpad(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
        operation: ((PlugPagActivationData, PlugPagEventListener) -> PlugPagInitializationResult)
    ) {
        // This uses the same observable factory as asyncDeactivate. The two methods differ only in
        // how the emitted result and errors reach the listener.
        subscription =
            plugPagObservables.createActivateDeactivateObservable(activationData, listener, operation)
                .subscribe(
                    ActivatePinpadSuccessConsumer(listener),
                    ActivatePinpadErrorConsumer(listener)
                )
    }

    override fun asyncIsAuthenticated(
        listener: PlugPagIsActivatedListener,
        operation: (() -> Boolean)
    ) {
        // The same generic factory wraps no-argument operations returning a Boolean, a transaction
        // result, a print result, an NFC result or an installment array.
        subscription = plugPagObservables.createSimpleObservable(operation)
            .subscribe(
                AuthenticatedSuccessConsumer(listener),
                AuthenticatedErrorConsumer(listener)
            )
    }

    override fun asyncDeactivate(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
        operation: ((PlugPagActivationData, PlugPagEventListener) -> PlugPagInitializationResult)
    ) {
        // Unlike activation, this method checks the outcome inline instead of using consumer
        // classes.
        subscription =
            plugPagObservables.createActivateDeactivateObservable(activationData, listener, operation)
                .subscribe({ result ->
                    if (result.result == PlugPag.RET_OK) {
                        listener.onSuccess(result)
                    } else {
                        listener.onError(result)
                    }
                }, { throwable ->
                    listener.onError(
                        PlugPagInitializationResult(
                            UNKONW_ERROR_CODE,
                            PLUGPAG_UNKONW_ERROR_CODE, throwable.message
                                ?: GENERIC_ACTIVATION_ERROR_MESSAGE
                        )
                    )
                })
    }

    override fun doAsyncVoidPayment(
        voidData: PlugPagVoidData, listener: PlugPagPaymentListener,
        operation: ((PlugPagVoidData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult)
    ) {
        // This mirrors doAsyncPayment, with void data and void-specific consumers in place of the
        // payment ones.
        subscription = plugPagObservables.createVoidPaymentObservable(voidData, listener, operation)
            .subscribe(
                VoidPaymentSuccessConsumer(listener),
                VoidPaymentErrorConsumer(listener)
            )
    }

    /**
     * Whatever the abort observable emits goes straight to onAbortRequested.
     */
    override fun asyncAbort(listener: PlugPagAbortListener, operation: (() -> PlugPagAbortResult)) {
        subscription = plugPagObservables.createAbortObservable(operation)
            .subscribe({ result ->
                listener.onAbortRequested(result)
            }, { throwable ->
                listener.onError(throwable.message ?: UNKONW_ERROR_MESSAGE)
            })
    }

    override fun asyncGetLastApprovedTransaction(
        listener: PlugPagLastTransactionListener,
        operation: (() -> PlugPagTransactionResult)
    ) {
        // No result code is checked here: any emitted transaction result goes to
        // onRequestedLastTransaction, whether approved or not.
        subscription = plugPagObservables.createSimpleObservable(operation)
            .subscribe({ result ->
                listener.onRequestedLastTransaction(result)
            }, { throwable ->
                listener.onError(throwable.message ?: UNKONW_ERROR_MESSAGE)
            })
    }

    override fun asyncCalculateInstallments(
        saleValue: String,
        listener: PlugPagInstallmentsListener,
        operation: ((String) -> Array<String>)
    ) {
        // The lambda captures saleValue so that the one-argument operation fits the no-argument
        // simple observable.
        subscription = plugPagObservables.createSimpleObservable({ operation(saleValue) })
            .subscribe({ result ->
                if (result.isNullOrEmpty()) {
                    listener.onError("N\u00e2o foi poss\u00edvel calcular as parcelas")
                } else {
                    listener.onCalculateInstallments(result)
                }
            }, {
                listener.onError(it.message ?: UNKONW_ERROR_MESSAGE)
            })
    }

    override fun asyncReprintCustomerReceipt(
        listener: PlugPagPrinterListener,
        operation: (() -> PlugPagPrintResult)
    ) {
        // Customer and establishment reprints share the same observable shape and differ only in
        // their consumer classes.
        subscription = plugPagObservables.createSimpleObservable(operation)
            .subscribe(
                ReprintCustomerSuccessConsumer(listener),
                ReprintCustomerErrorConsumer(listener)
            )
    }

    override fun asyncReprintEstablishmentReceipt(
        listener: PlugPagPrinterListener,
        operation: (() -> PlugPagPrintResult)
    ) {
        subscription = plugPagObservables.createSimpleObservable(operation)
            .subscribe(
                ReprintEstablishmentSuccessConsumer(listener),
                ReprintEstablishmentErrorConsumer(listener)
            )
    }

    override fun asyncWriteNFC(
        cardData: PlugPagNearFieldCardData,
        listener: PlugPagNFCListener,
        operation: ((PlugPagNearFieldCardData) -> PlugPagNFCResult)
    ) {
        // Reads and writes use the same NFC observable factory with the same arguments. Which
        // action happens depends on the operation passed in, and only the consumers differ.
        subscription = plugPagObservables.createNfcObservable(cardData, operation)
            .subscribe(
                WriteNfcSuccessConsumer(listener),
                WriteNfcErrorConsumer(listener)
            )
    }

    override fun asyncReadNFC(
        cardData: PlugPagNearFieldCardData,
        listener: PlugPagNFCListener,
        operation: ((PlugPagNearFieldCardData) -> PlugPagNFCResult)
    ) {
        subscription = plugPagObservables.createNfcObservable(cardData, operation)
            .subscribe(
                ReadNfcSuccessConsumer(listener),
                ReadNfcErrorConsumer(listener)
            )
    }

    override fun asyncAbortNFC(
        listener: PlugPagAbortListener,
        operation: (() -> PlugPagNFCResult)
    ) {
        // The wrapping lambda returns the operation's result unchanged.
        subscription = plugPagObservables.createSimpleObservable({ operation() })
            .subscribe(
                {
                    listener.onAbortRequested(true)
                }, {
                    listener.onError(it.message ?: UNKONW_ERROR_MESSAGE)
                })
    }

    /**
     * Only the Disposable from the latest call is disposed; operations started before it keep
     * running.
     */
    override fun disposeSubscriber() {
        // Does nothing when no operation has been started yet, because subscription is still null.
        subscription?.dispose()
    }

    /**
     * The internal constants are visible to other code in the same module. In this class they
     * supply the fallback codes and messages for error paths.
     */
    companion object {
        private const val EMPTY_SPACE = " "
        internal const val NO_STEPS_PRINTED = 0
        internal const val GENERIC_ACTIVATION_ERROR_MESSAGE = "Erro ao ativar"
        /**
         * This code is paired with PLUGPAG_UNKONW_ERROR_CODE when asyncDeactivate builds its
         * failure result from an exception.
         */
        internal const val UNKONW_ERROR_CODE = -9999
        internal const val UNKONW_ERROR_MESSAGE = "Erro desconhecido"
        internal const val PLUGPAG_UNKONW_ERROR_CODE = "PP9999"
    }
}
