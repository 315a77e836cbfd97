/*
 * Wraps blocking PlugPag calls, passed in as lambdas, in RxJava 2 observables that emit a single
 * value. Each builder places its operation inside Observable.create, so nothing runs until
 * subscription and every new subscription runs it again. deliver then emits the one result and
 * completes. callOnMainThread runs the operation on the io scheduler and delivers its result on
 * the Android main thread. For activation, payment and void calls, the caller's listener is
 * adapted into the PlugPagEventListener and PlugPagPrinterListener the operation expects.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlugPagObservables {

    /**
     * RxJava catches an exception thrown by the operation inside Observable.create and sends it to
     * onError instead of onNext. A null result also arrives as an error, because RxJava 2 emitters
     * reject null values.
     */
    fun <RESULT> createSimpleObservable(
        operation: () -> RESULT
    ): Observable<RESULT> {
        val observable = Observable.create<RESULT> {
            deliver(it, operation.invoke())
        }
        return callOnMainThread(observable)
    }

    /**
     * Serves both activation and deactivation, since their operations share this signature. The
     * listener sees only progress events; the final result comes through the observable.
     */
    fun createActivateDeactivateObservable(
        activationData: PlugPagActivationData,
        activationListener: PlugPagActivationListener,
        operation: (PlugPagActivationData, PlugPagEventListener) -> PlugPagInitializationResult
    ): Observable<PlugPagInitializationResult> {
        val observable = Observable.create<PlugPagInitializationResult> {
            deliver(
                it,
                operation.invoke(activationData, getEventListener(activationListener))
            )
        }
        return callOnMainThread(observable)
    }

    /**
     * The same paymentListener backs both the event and printer adapters. It therefore receives
     * progress and printing outcomes, while the transaction result itself goes to subscribers.
     */
    fun createPaymentObservable(
        paymentData: PlugPagPaymentData,
        paymentListener: PlugPagPaymentListener,
        operation: (PlugPagPaymentData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult
    ): Observable<PlugPagTransactionResult> {
        val observable = Observable.create<PlugPagTransactionResult> {
            deliver(
                it,
                operation.invoke(paymentData, getEventListener(paymentListener), getPrinterListener(paymentListener))
            )
        }
        return callOnMainThread(observable)
    }

    fun createVoidPaymentObservable(
        paymentData: PlugPagVoidData,
        paymentListener: PlugPagPaymentListener,
        operation: (PlugPagVoidData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult
    ): Observable<PlugPagTransactionResult> {
        val observable = Observable.create<PlugPagTransactionResult> {
            deliver(
                it,
                operation.invoke(paymentData, getEventListener(paymentListener), getPrinterListener(paymentListener))
            )
        }
        return callOnMainThread(observable)
    }

    /**
     * No listener is adapted here; the NFC operation reports only through its returned result.
     */
    fun createNfcObservable(
        cardData: PlugPagNearFieldCardData,
        operation: (PlugPagNearFieldCardData) -> (PlugPagNFCResult)
    ): Observable<PlugPagNFCResult> {
        val observable = Observable.create<PlugPagNFCResult> {
            deliver(it, operation.invoke(cardData))
        }
        return callOnMainThread(observable)
    }

    /**
     * Any result code other than PlugPag.RET_OK becomes false rather than an error, so subscribers
     * cannot tell which failure code occurred.
     */
    fun createAbortObservable(
        operation: () -> PlugPagAbortResult
    ): Observable<Boolean> {
        val observable = Observable.create<Boolean> {
            // A result of 0 means the abort succeeded
            deliver(it, operation.invoke().result == PlugPag.RET_OK)
        }
        return callOnMainThread(observable)
    }

    /**
     * Checks the runtime type of listener on every event. An object implementing both interfaces
     * is treated as a payment listener, because that branch comes first. For any other type the
     * event is only logged and then dropped.
     */
    private fun <T> getEventListener(
        listener: T
    ): PlugPagEventListener {
        return object : PlugPagEventListener {
            override fun onEvent(data: PlugPagEventData) {
                when (listener) {
                    is PlugPagPaymentListener -> listener.onPaymentProgress(data)
                    is PlugPagActivationListener -> listener.onActivationProgress(data)
                    else -> Logger.log("Listener type not found")
                }
            }
        }
    }

    private fun getPrinterListener(
        paymentListener: PlugPagPaymentListener
    ): PlugPagPrinterListener {
        return object : PlugPagPrinterListener {
            override fun onError(data: PlugPagPrintResult) {
                paymentListener.onPrinterError(data)
            }

            override fun onSuccess(data: PlugPagPrintResult) {
                paymentListener.onPrinterSuccess(data)
            }
        }
    }

    /**
     * onNext must come before onComplete, because a completed emitter ignores later values;
     * swapping the two would lose the result.
     */
    private fun <RESULT> deliver(emitter: ObservableEmitter<RESULT>, result: RESULT) {
        emitter.onNext(result)
        emitter.onComplete()
    }

    /**
     * subscribeOn puts the create block, and therefore the operation, on an io thread. observeOn
     * moves only the emissions to the main thread, not the listener callbacks made while the
     * operation runs.
     */
    private fun <T> callOnMainThread(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
