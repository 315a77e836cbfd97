/*
 * Declares asynchronous entry points for pinpad activation and deactivation, payments and voids,
 * aborts, NFC reads and writes, installment calculation, receipt reprints and the last approved
 * transaction. Each member takes its input, a caller listener and an operation lambda that
 * produces the result. The lambda is usually handed PlugPagEventListener or PlugPagPrinterListener
 * rather than the caller's listener, so an implementation has to adapt one to the other.
 * PlugPagObservables in this package builds observables with matching operation shapes.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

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

interface PlugPagAsyncContract {

    /**
     * The operation gets the same activation data plus a PlugPagEventListener, not the
     * PlugPagActivationListener. Progress reaches the caller's listener only if the implementation
     * bridges the two.
     */
    fun doAsyncInitializeAndActivatePinpad(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
        operation: (PlugPagActivationData, PlugPagEventListener) -> PlugPagInitializationResult
    )

    /**
     * Payment and void share PlugPagPaymentListener. Their operations get separate event and
     * printer listeners, so both progress and printing results must be routed back into that
     * single listener.
     */
    fun doAsyncPayment(
        paymentData: PlugPagPaymentData,
        listener: PlugPagPaymentListener,
        operation: (PlugPagPaymentData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult
    )

    fun doAsyncVoidPayment(
        voidData: PlugPagVoidData,
        listener: PlugPagPaymentListener,
        operation: (PlugPagVoidData, PlugPagEventListener, PlugPagPrinterListener) -> PlugPagTransactionResult
    )

    /**
     * The operation yields a full PlugPagAbortResult. PlugPagObservables reduces that to a Boolean
     * by comparing its result code with PlugPag.RET_OK.
     */
    fun asyncAbort(listener: PlugPagAbortListener, operation: () -> PlugPagAbortResult)

    /**
     * Uses the same PlugPagAbortListener as asyncAbort, but its operation returns
     * PlugPagNFCResult, so the abort conversion in PlugPagObservables does not apply to it.
     */
    fun asyncAbortNFC(listener: PlugPagAbortListener, operation: () -> PlugPagNFCResult)

    /**
     * Has exactly the shape of doAsyncInitializeAndActivatePinpad, so one activation-style builder
     * can serve both.
     */
    fun asyncDeactivate(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
        operation: (PlugPagActivationData, PlugPagEventListener) -> PlugPagInitializationResult
    )

    fun asyncIsAuthenticated(
        isActivatedListener: PlugPagIsActivatedListener,
        operation: () -> Boolean
    )

    /**
     * Read and write have identical signatures, and only the operation decides the direction.
     * Neither operation is handed a listener, so progress cannot be reported during the call.
     */
    fun asyncReadNFC(
        cardData: PlugPagNearFieldCardData,
        listener: PlugPagNFCListener,
        operation: (PlugPagNearFieldCardData) -> PlugPagNFCResult
    )

    fun asyncWriteNFC(
        cardData: PlugPagNearFieldCardData,
        listener: PlugPagNFCListener,
        operation: (PlugPagNearFieldCardData) -> PlugPagNFCResult
    )

    /**
     * The sale value reaches the operation unchanged as a String. The operation returns the
     * installment options as strings.
     */
    fun asyncCalculateInstallments(
        saleValue: String,
        listener: PlugPagInstallmentsListener,
        operation: (String) -> Array<String>
    )

    /**
     * The listener is already a PlugPagPrinterListener, so unlike payments no adaptation is
     * needed.
     */
    fun asyncReprintCustomerReceipt(
        listener: PlugPagPrinterListener,
        operation: () -> PlugPagPrintResult
    )

    fun asyncReprintEstablishmentReceipt(
        listener: PlugPagPrinterListener,
        operation: () -> PlugPagPrintResult
    )

    fun asyncGetLastApprovedTransaction(
        listener: PlugPagLastTransactionListener,
        operation: () -> PlugPagTransactionResult
    )

    /**
     * The only member that takes neither a listener nor an operation.
     */
    fun disposeSubscriber()

}
