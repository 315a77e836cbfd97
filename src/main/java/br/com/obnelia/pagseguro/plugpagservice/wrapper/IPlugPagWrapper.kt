package br.com.obnelia.pagseguro.plugpagservice.wrapper

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagAPNConfigResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener

/**
 * Contract between a client app and the PlugPag service. Most operations come in pairs. The
 * blocking form returns its result object directly, so call it off the main thread. The async form
 * returns nothing and delivers its result to the listener passed in. The single-argument
 * authNFCCardDirectly passes a timeout of 10 to the two-argument form. getTransactionsHistory
 * reads page 0 unless another page is given. Both hasSoftwareCapability overloads declare
 * InterruptedException, so callers must handle an interrupted wait. Calls that return Int hand
 * back the service's operation return code rather than a result object.
 */
interface IPlugPagWrapper {

    /**
     * Gets the lib Version.
     *
     * @return the version.
     */
    fun getLibVersion(): String

    /**
     * Sets the user profile of the application which will use the PlugPag lib.
     *
     * @param userProfile the provided user profile.
     */
    fun setUserProfile(userProfile: PlugPagUserProfile): Boolean

    /**
     * Gets the user data.
     *
     * @return a user's data object with all usefully information's.
     */
    fun getUserData(): PlugPagUserDataResult

    /**
     * Gets the application code obtained in the activation.
     *
     * @return the code.
     */
    fun getApplicationCode(): String

    /**
     * Sets the mock state.
     *
     * @param mock enable mock flag.
     */
    fun setMockState(mock: Boolean): Boolean

    /**
     * Gets the mock state.
     *
     * @return enable mock flag.
     */
    fun getMockState(): Boolean

    /**
     * Sets the mock result.
     *
     * @param typeMock result to be set.
     */
    fun setMockResult(typeMock: Int): Boolean

    /**
     * Gets the mock result.
     *
     * @return mock result.
     */
    fun getMockResult(): PlugPagMockResult

    /**
     * Gets the PlugPag installments from server.
     *
     * @param saleValue source value to compute installments
     * @return the array of installments calculated.
     */
    fun calculateInstallments(saleValue: String): Array<String>

    /**
     * Gets the PlugPag installments from server.
     *
     */
    fun asyncCalculateInstallments(saleValue: String, listener: PlugPagInstallmentsListener)

    /**
     * Sets the print receipt layout style.
     *
     * @param plugPagCustomPrinterLayout the provided layout style.
     */
    fun setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout: PlugPagCustomPrinterLayout)

    /**
     * Sets the listener used by service.
     *
     * @param listener the provided listener.
     */
    fun setEventListener(listener: PlugPagEventListener)

    /**
     * Sets the printer listener used by service.
     *
     * @param listener the provided listener.
     */
    fun setPrinterListener(listener: PlugPagPrinterListener)

    /**
     * Has no arguments or result. Implementations decide what is released; nothing here says
     * whether other calls remain usable afterwards.
     */
    fun disposeSubscriber()

    /**
     * Takes no input, so any configuration comes from the implementation. The outcome is reported
     * only through the returned PlugPagAPNConfigResult.
     */
    fun configureApn(): PlugPagAPNConfigResult

    /**
     * Initialize the service with activation code stored into PlugPagActivationData object.
     *
     * @param activationData the provided object with activation code.
     */
    fun doAsyncInitializeAndActivatePinpad(activationData: PlugPagActivationData, listener: PlugPagActivationListener)

    /**
     * Initialize the service with activation code stored into PlugPagActivationData object.
     *
     * @param activationData the provided object with activation code.
     * @return the initialization result object.
     */
    fun initializeAndActivatePinpad(activationData: PlugPagActivationData): PlugPagInitializationResult

    /**
     * Asynchronic check if pinpad is already activated
     */
    fun asyncIsAuthenticated(isActivatedListener: PlugPagIsActivatedListener)

    /**
     * Check if pinpad is already activated
     */
    fun isAuthenticated(): Boolean

    /**
     * Invalidates current authentication
     */
    fun invalidateAuthentication()

    /**
     * Deactivate the PlugPag service.
     */
    fun asyncDeactivate(activationData: PlugPagActivationData, listener: PlugPagActivationListener)

    /**
     * Deactivate the PlugPag service.
     *
     * @param activationData the provided object with deactivation code.
     * @return the deactivation result object.
     */
    fun deactivate(activationData: PlugPagActivationData): PlugPagInitializationResult

    /**
     * Starts PlugPag payment flow.
     *
     * @param paymentData object with all data to a payment.
     */
    fun doAsyncPayment(paymentData: PlugPagPaymentData, listener: PlugPagPaymentListener)

    /**
     * Starts PlugPag payment flow.
     *
     * @param paymentData object with all data to a payment.
     * @return transaction result object.
     */
    fun doPayment(paymentData: PlugPagPaymentData): PlugPagTransactionResult

    /**
     * Stops PlugPag payment flow.
     *
     * @return the abort result object.
     */
    fun abort(): PlugPagAbortResult

    /**
     * Stops PlugPag payment flow.
     *
     */
    fun asyncAbort(listener: PlugPagAbortListener)

    /**
     * Gets the last approved transaction.
     */
    fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener)

    /**
     * Gets the last approved transaction.
     *
     * @return the transaction result object.
     */
    fun getLastApprovedTransaction(): PlugPagTransactionResult

    /**
     * Performs a transaction void.
     *
     * @param voidData object with all data to a transaction void.
     */
    fun voidPayment(voidData: PlugPagVoidData): PlugPagTransactionResult

    /**
     * Performs a transaction void.
     *
     * @param voidData object with all data to a transaction void.
     */
    fun doAsyncVoidPayment(voidData: PlugPagVoidData, listener: PlugPagPaymentListener)

    /**
     * Checks if an operation is allowed by the service.
     *
     * @param capability the provided capability operation.
     */
    fun hasCapability(capability: Int): Boolean

    /**
     * Reprints last transaction merchant's copy.
     *
     */
    fun asyncReprintEstablishmentReceipt(listener: PlugPagPrinterListener)

    /**
     * Reprints last transaction merchant's copy.
     */
    fun reprintStablishmentReceipt(): PlugPagPrintResult

    /**
     * Reprints last transaction customer's copy.
     *
     */
    fun asyncReprintCustomerReceipt(listener: PlugPagPrinterListener)

    /**
     * Reprints last transaction customer's copy.
     */
    fun reprintCustomerReceipt(): PlugPagPrintResult

    /**
     * Changes the prefered company server to receive payments.
     *
     * @param preferedNetwork the provided company id.
     */
    fun setPreferedNetwork(preferedNetwork: Int): Boolean

    /**
     * Prints a receipt from a given file.
     *
     * @param printerData object with the attributes of the file.
     */
    fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult

    /**
     * Sends the receipt to the given phone number in a SMS message.
     *
     * @param smsData object with all data to the SMS message.
     */
    fun sendReceiptSMS(smsData: PlugPagReceiptSMSData): Boolean

    /**
     * Checks if an operation is allowed by the service.
     *
     * @param operation the provided capability operation.
     * @param mode      use of operation.
     */
    @Throws(InterruptedException::class)
    fun hasSoftwareCapability(operation: Int, mode: Int): Boolean

    /**
     * Checks if an operation is allowed by the service.
     *
     * @param operation the provided capability operation.
     */
    @Throws(InterruptedException::class)
    fun hasSoftwareCapability(operation: Int): Boolean

    /**
     * Interact with two-tone beep emitter.
     *
     * @param beepData beep attributes.
     */
    fun beep(beepData: PlugPagBeepData): Int

    /**
     * Interact with each pinpad led.
     *
     * @param ledData led attributes.
     */
    fun setLed(ledData: PlugPagLedData): Int

    /**
     * Get NFC infos from cards.
     *
     * @param cardType type of card.
     */
    fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult

    /**
     * Get Card Info (PAN, EXP_DATE and SERVICE_CODE).
     */
    fun getCardData(): PlugPagCardInfoResult

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to read NFC cards.
     */
    fun asyncReadNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener)

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to read NFC cards.
     * @return the NFC result object.
     */
    fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to read NFC cards.
     * @return the NFC result object.
     */
    fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to write NFC cards.
     * @return the NFC result object.
     */
    fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to write NFC cards.
     */
    fun asyncWriteNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener)

    /**
     * Interact with NFC cards.
     *
     * @param cardData attributes to write NFC cards.
     * @return the operation return code.
     */
    fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int

    /**
     * Abort current NFC operation.
     *
     * @return the NFC result object.
     */
    fun abortNFC(): PlugPagNFCResult

    /**
     * Abort current NFC operation.
     */
    fun asyncAbortNFC(listener: PlugPagAbortListener)

    /**
     * start Interactions with NFC cards.
     *
     * @return the operation return code.
     */
    fun startNFCCardDirectly(): Int

    /**
     * Stop Interactions with NFC cards.
     *
     * @return the operation return code.
     */
    fun stopNFCCardDirectly(): Int

    /**
     * Interact with raw NFC Cards.
     *
     * @param authData attributes to auth raw NFC cards.
     * @return the operation return code.
     */
    fun authNFCCardDirectly(authData: PlugPagNFCAuth): Int = authNFCCardDirectly(authData, 10)

    /**
     * Interact with raw NFC Cards.
     *
     * @param authData attributes to auth raw NFC cards.
     * @return the operation return code.
     */
    fun authNFCCardDirectly(authData: PlugPagNFCAuth, timeout: Int): Int

    /**
     * Ends the link to the service. No result is returned, so callers cannot tell from this call
     * whether it succeeded.
     */
    fun unbindService()

    /**
     * Gets All transactions
     * @param page from api, useful to get trasaction from other page
     * @return list with all transactions (per page)
     */
    fun getTransactionsHistory(page: Int = 0): List<ServiceTransactionHistory>

    /**
     * Returns the permission check as a Boolean only. A false result gives no reason, so callers
     * needing detail must look elsewhere.
     */
    fun checkPermissionPlugPagService(): Boolean
}
