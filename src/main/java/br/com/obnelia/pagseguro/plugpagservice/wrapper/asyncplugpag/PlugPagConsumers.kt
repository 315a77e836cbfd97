/*
 * Adapts RxJava subscriber callbacks to the listener interfaces. Each operation has a success and
 * an error consumer that hold one listener, and each call to accept reaches exactly one listener
 * method. Voids, establishment reprints and NFC writes reuse the payment, customer-reprint and
 * NFC-read pairs through type aliases, so they share those listener types and result checks. Each
 * error consumer except the NFC one passes on the throwable's message, or a fixed fallback text
 * when it has none.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods.Companion.GENERIC_ACTIVATION_ERROR_MESSAGE
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods.Companion.NO_STEPS_PRINTED
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods.Companion.PLUGPAG_UNKONW_ERROR_CODE
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods.Companion.UNKONW_ERROR_CODE
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods.Companion.UNKONW_ERROR_MESSAGE
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener

import io.reactivex.functions.Consumer

/**
 * The success and error consumers PlugPagAsyncMethods subscribes with. A success consumer reports a
 * result whose code is OK as success and any other as an error; an error consumer turns the
 * throwable into a result with code -9999 and "PP9999", like the inline handlers of
 * PlugPagAsyncMethods.
 */
class PaymentSuccessConsumer(private val listener: PlugPagPaymentListener) : Consumer<PlugPagTransactionResult> {
    override fun accept(result: PlugPagTransactionResult) {
        // A result with any code other than RET_OK is passed to onError unchanged, so the listener
        // still sees the service's own code and message.
        if (result.result == PlugPag.RET_OK) listener.onSuccess(result) else listener.onError(result)
    }
}

class PaymentErrorConsumer(private val listener: PlugPagPaymentListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Named arguments leave every other field at the class's default, and result is set
        // afterwards through copy.
        listener.onError(
            PlugPagTransactionResult(
                message = throwable.message ?: UNKONW_ERROR_MESSAGE,
                errorCode = PLUGPAG_UNKONW_ERROR_CODE
            ).copy(result = UNKONW_ERROR_CODE)
        )
    }
}

/**
 * A void reports through the same listener type and result checks as a payment, so the payment
 * consumers serve it as they are.
 */
typealias VoidPaymentSuccessConsumer = PaymentSuccessConsumer
typealias VoidPaymentErrorConsumer = PaymentErrorConsumer

class ActivatePinpadSuccessConsumer(private val listener: PlugPagActivationListener) : Consumer<PlugPagInitializationResult> {
    override fun accept(result: PlugPagInitializationResult) {
        // Progress events do not come through here; only the final result is split between
        // onSuccess and onError.
        if (result.result == PlugPag.RET_OK) listener.onSuccess(result) else listener.onError(result)
    }
}

class ActivatePinpadErrorConsumer(private val listener: PlugPagActivationListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The arguments are code, error code, then message, and a throwable without a message gets
        // GENERIC_ACTIVATION_ERROR_MESSAGE instead of the generic unknown-error text.
        listener.onError(
            PlugPagInitializationResult(
                UNKONW_ERROR_CODE,
                PLUGPAG_UNKONW_ERROR_CODE, throwable.message ?: GENERIC_ACTIVATION_ERROR_MESSAGE
            )
        )
    }
}

class AuthenticatedSuccessConsumer(private val listener: PlugPagIsActivatedListener) : Consumer<Boolean> {
    override fun accept(isActivated: Boolean) {
        // False is reported through onIsActivated, not onError; only a throwable reaches onError.
        listener.onIsActivated(isActivated)
    }
}

class AuthenticatedErrorConsumer(private val listener: PlugPagIsActivatedListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Only the text reaches the listener, with UNKONW_ERROR_MESSAGE when the throwable has no
        // message.
        listener.onError(throwable.message ?: UNKONW_ERROR_MESSAGE)
    }
}

class ReprintCustomerSuccessConsumer(private val listener: PlugPagPrinterListener) : Consumer<PlugPagPrintResult> {
    override fun accept(result: PlugPagPrintResult) {
        if (result.result == PlugPag.RET_OK) listener.onSuccess(result) else listener.onError(result)
    }
}

class ReprintCustomerErrorConsumer(private val listener: PlugPagPrinterListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The arguments are code, message, error code, then steps, and steps is NO_STEPS_PRINTED
        // for every failure that arrives as a throwable.
        listener.onError(
            PlugPagPrintResult(
                UNKONW_ERROR_CODE,
                throwable.message ?: UNKONW_ERROR_MESSAGE, PLUGPAG_UNKONW_ERROR_CODE, NO_STEPS_PRINTED
            )
        )
    }
}

/**
 * An establishment reprint uses the same printer listener and result check as a customer reprint.
 */
typealias ReprintEstablishmentSuccessConsumer = ReprintCustomerSuccessConsumer
typealias ReprintEstablishmentErrorConsumer = ReprintCustomerErrorConsumer

/**
 * The NFC service answers NFC_RET_OK (1), not RET_OK, on success.
 */
class ReadNfcSuccessConsumer(private val listener: PlugPagNFCListener) : Consumer<PlugPagNFCResult> {
    override fun accept(result: PlugPagNFCResult) {
        if (result.result == PlugPag.NFC_RET_OK) listener.onSuccess(result) else listener.onError(result)
    }
}

/**
 * An NFC result has no text, so only the code -9999 tells this error apart.
 */
class ReadNfcErrorConsumer(private val listener: PlugPagNFCListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The throwable is dropped entirely: the result has zeros in its first two fields, an
        // empty array, and UNKONW_ERROR_CODE as the last argument.
        listener.onError(PlugPagNFCResult(0, 0, emptyArray(), UNKONW_ERROR_CODE))
    }
}

/**
 * A write shares the read pair, so it also counts as a success only when the result equals
 * NFC_RET_OK.
 */
typealias WriteNfcSuccessConsumer = ReadNfcSuccessConsumer
typealias WriteNfcErrorConsumer = ReadNfcErrorConsumer
