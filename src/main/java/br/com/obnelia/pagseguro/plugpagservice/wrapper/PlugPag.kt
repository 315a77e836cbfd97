/*
 * Gives a client app blocking and callback-style access to operations run by separate bound
 * services: payments, voids, activation, printing, NFC card access, APN setup, mock control and
 * queries. Each synchronous method builds an Intent aimed at a fixed service component and
 * attaches its inputs as extras. It wraps that Intent in a Message whose what field names the
 * operation, and hands the Message to a per-call ServiceConnection whose incoming messenger
 * receives the reply. The method binds, waits in await(), unbinds and returns the connection's
 * result, so that order must be kept. The async methods hand references to the synchronous ones to
 * a lazily built PlugPagAsyncMethods, and the listeners and printer layout held in fields serve as
 * defaults for calls that pass none.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.util.Log

import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagObservables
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
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.APNConfigServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.AbortServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.ActivationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.CardDataServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InstallmentCalculationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.InvalidateAuthenticationServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.MockResultServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCInfosServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PermissionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PrinterServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.QueryTransactionServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.TransactionHistoryServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.UserDataServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.VoidPaymentServiceConnection

import io.reactivex.disposables.Disposable

/**
 * The primary constructor builds appIdentification from the context and declares
 * PackageManager.NameNotFoundException, so creating an instance can fail and Java callers must
 * handle that checked exception. The class is open and its override members stay open, so a
 * subclass can replace any wrapper call.
 */
open class PlugPag @Throws(PackageManager.NameNotFoundException::class) constructor(
    context: Context
) :
    IPlugPagWrapper {

    //region Constants
    companion object {
        private const val UNKONW_ERROR_CODE = -9999
        const private val UNKONW_ERROR_MESSAGE = "Erro desconhecido"

        const private val PLUGPAG_UNKONW_ERROR_CODE = "PP9999"

        // Error codes
        const val NO_PRINTER_DEVICE = -1040
        /**
         * These error codes, like NO_PRINTER_DEVICE above, are all negative, so none of them
         * collides with RET_OK (0) or NFC_RET_OK (1).
         */
        const val AUTHENTICATION_FAILED = -1033
        const val OPERATION_ABORTED = -1028
        const val NO_TRANSACTION_DATA = -1018
        const val COMMUNICATION_ERROR = -1019
        const val OPERATION_INVALID = -1

        // Actions
        const val ACTION_PRE_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
        const val ACTION_POST_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
        const val ACTION_UPDATE = "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION"

        const val ACTION_CHECK_PERMISSION = "br.com.obnelia.pagseguro.PERMISSIONS"

        // Operations
        const val OPERATION_PAYMENT = 1
        /**
         * Operation codes travel in Message.what. The numbering skips 14 and
         * OPERATION_HAS_SOFTWARE_CAPABILITY jumps to 99, so check a new code against every value
         * in this block before adding it.
         */
        const val OPERATION_REFUND = 2
        const val OPERATION_GET_USER_DATA = 3
        const val OPERATION_ACTIVATE = 4
        const val OPERATION_DEACTIVATE = 5
        const val OPERATION_GET_READER_INFOS = 6
        const val OPERATION_REPRINT_CUSTOMER_RECEIPT = 7
        const val OPERATION_INVALIDATE_AUTHENTICATION = 8
        const val OPERATION_CALCULATE_INSTALLMENTS = 9
        const val OPERATION_CHECK_AUTHENTICATION = 10
        const val OPERATION_GET_LIB_VERSION = 11
        const val OPERATION_GET_APPLICATION_CODE = 12
        const val OPERATION_ABORT = 13
        const val OPERATION_REPRINT_STABLISHMENT_RECEIPT = 15
        const val OPERATION_PRINT = 16
        const val OPERATION_QUERY_LAST_APPROVED_TRANSACTION = 17
        const val OPERATION_HAS_CAPABILITY = 18
        const val OPERATION_HAS_SOFTWARE_CAPABILITY = 99
        /**
         * NFC codes restart at 1 and reuse payment values; for example, OPERATION_NFC_WRITE equals
         * OPERATION_PAYMENT. In this class they are only put in Messages whose Intent comes from
         * createNFCServiceIntent, so the target component is what tells them apart.
         */
        const val OPERATION_NFC_WRITE = 1
        const val OPERATION_NFC_READ = 2
        const val OPERATION_NFC_ABORT = 3

        const val OPERATION_NFC_WRITE_DIRECTLY = 4
        const val OPERATION_NFC_READ_DIRECTLY = 5
        const val OPERATION_NFC_AUTH_DIRECTLY = 6
        const val OPERATION_NFC_START_NFC_DIRECTLY = 7
        const val OPERATION_NFC_STOP_NFC_DIRECTLY = 8
        const val OPERATION_NFC_SHOW_LED = 9
        const val OPERATION_NFC_BEEP = 10
        const val OPERATION_NFC_GET_CARD_INFOS = 11
        const val OPERATION_SEND_SMS = 19
        /**
         * Unlike the other operations this is a String: configureApn sets it as the Intent action
         * and sends Message.what 0.
         */
        const val OPERATION_CONFIG_APN = "br.com.obnelia.pagseguro.APN"

        // Check mock Operation
        const val OPERATION_SET_MOCK_RESULT = 21
        const val OPERATION_GET_MOCK_RESULT = 22
        const val OPERATION_CHECK_MOCK_STATE = 20
        const val VOID_PAYMENT = 1
        const val VOID_QRCODE = 2
        const val OPERATION_ENABLE_MOCK = 29
        const val OPERATION_SET_PROFILE = 30
        // Others
        const val OPERATION_NO_EXTRA_PARAMS = 100
        const val OPERATION_GET_CARD_DATA = 25
        const val OPERATION_GET_TRANSACTION_HISTORY = 32

        // Payment types
        const val TYPE_CREDITO = 1
        const val TYPE_DEBITO = 2
        const val TYPE_VOUCHER = 3
        const val TYPE_QRCODE = 4
        const val TYPE_PIX = 5

        // Installment type
        const val INSTALLMENT_TYPE_A_VISTA = 1
        const val INSTALLMENT_TYPE_PARC_VENDEDOR = 2
        const val INSTALLMENT_TYPE_PARC_COMPRADOR = 3

        /**
         * All four package constants hold the same value, so every service used here lives in one
         * package and only the class names below tell the services apart.
         */
        const val SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
        const val NFC_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
        const val APN_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
        const val SMART_RECHARGE_SERVICE_PACKAGE_NAME =
            "br.com.obnelia.pagseguro.plugpagservice"

        /**
         * SERVICE_CLASS_NAME is the default target of createServiceIntent and receives every
         * non-NFC, non-APN operation in this class. The permission check builds its own Intent
         * from literals equal to SERVICE_PACKAGE_NAME and SERVICE_PERMISSION_CLASS_NAME.
         */
        const val SERVICE_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.payment.PlugPagService"
        const val SERVICE_PERMISSION_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.common.PermissionService"

        const val NFC_SERVICE_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.nfc.NearFieldService"

        const val APN_SERVICE_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.apn.APNConfigService"

        const val SMART_RECHARGE_SERVICE_CLASS_NAME =
            "br.com.obnelia.pagseguro.plugpagservice.mobilecarrier.SmartRechargeService"

        // Responses
        const val RET_OK = 0
        /**
         * The two success codes differ, 0 and 1, so it matters which one a returned code is
         * compared with.
         */
        const val NFC_RET_OK = 1

        const val MIN_PRINTER_STEPS = 70

        const val ERROR_CODE_OK = "0000"

        /**
         * Builds an explicit Intent: because the component is set to a fixed package and class,
         * binding reaches exactly that service with no intent resolution. The defaults target the
         * payment service. A fresh Intent is returned on each call, so extras added by one
         * operation never carry over to the next.
         */
        fun createServiceIntent(
          packageName: String = SERVICE_PACKAGE_NAME,
          className: String = SERVICE_CLASS_NAME
        ): Intent {
            val intent = Intent()
            intent.component = ComponentName(packageName, className)
            return intent
        }

        /**
         * Same construction, aimed at the smart recharge service. It is internal, so other code in
         * the module can call it.
         */
        internal fun createSmartRechargeServiceIntent(): Intent {
            val intent = Intent()
            intent.component = ComponentName(SMART_RECHARGE_SERVICE_PACKAGE_NAME,
              SMART_RECHARGE_SERVICE_CLASS_NAME)
            return intent
        }

        /**
         * Target for every NFC, LED and beep operation in this class. These requests are sent
         * without appIdentification.
         */
        private fun createNFCServiceIntent(): Intent{
            val intent = Intent()
            intent.component = ComponentName(NFC_SERVICE_PACKAGE_NAME,
              NFC_SERVICE_CLASS_NAME)
            return intent
        }

        /**
         * Target for configureApn and setPreferedNetwork. Both send Message.what 0 and tell their
         * requests apart by Intent action.
         */
        private fun createAPNServiceIntent(): Intent {
            val intent = Intent()
            intent.component = ComponentName(APN_SERVICE_PACKAGE_NAME,
              APN_SERVICE_CLASS_NAME)
            return intent
        }
    }

    //endregion

    //region Member Variables
    var context: Context = context
    /**
     * Built from the context at construction and attached with put to every payment-service
     * request, so replacing it changes what later calls send. The deprecated constructor
     * overwrites it right after the primary constructor has built it.
     */
    var appIdentification: PlugPagAppIdentification = PlugPagAppIdentification(context)

    /**
     * Default listeners, set through the setters below. A call that gets null for its own listener
     * falls back to these, and abort, the reprints and printFromFile use them directly. Each
     * connection captures the value current when it is built, so a later change affects only
     * requests started afterwards.
     */
    internal var mListener: PlugPagEventListener? = null
    internal var mPrinterListener: PlugPagPrinterListener? = null
    /**
     * When this is null, doPayment sends a new default PlugPagCustomPrinterLayout instead;
     * voidPayment sends no layout at all.
     */
    internal var mPlugPagCustomPrinterLayout: PlugPagCustomPrinterLayout? = null

    private var subscribe: Disposable? = null

    /**
     * Built on first use, so an instance that only makes synchronous calls never creates it. The
     * default lazy mode synchronizes that first creation.
     */
    val asyncMethods: PlugPagAsyncMethods by lazy {
        PlugPagAsyncMethods(
          PlugPagObservables()
        )
    }

    //endregion

    //region Constructor
    @Deprecated(
      "PlugPag(Context, PlugPagAppIdentification) is deprecated. Please use PlugPag(Context) instead."
    )
    /**
     * Runs the primary constructor first, which already builds an appIdentification from the
     * context, then replaces it with the one passed in.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context, appId: PlugPagAppIdentification) : this(context) {
        this.appIdentification = appId
    }

    //endregion

    //region Public Methods
    override fun checkPermissionPlugPagService(): Boolean {
        // Targets the permission service by literal names and sends Message.what 0 rather than an
        // operation code.
        val intent =
            createServiceIntent("br.com.obnelia.pagseguro.plugpagservice",
                "br.com.obnelia.pagseguro.plugpagservice.common.PermissionService")
                .put(appIdentification)
        // The Handler is null, so the message has no target. The Intent rides in obj and arg1 and
        // arg2 are 0, the same shape every method here uses.
        val message = Message.obtain(null, 0, 0, 0, intent)
        val connection = PermissionServiceConnection(message)
        // replyTo is set on the same Message object the connection was given, before bindService,
        // so the message already carries the reply messenger when it is handed to the service.
        message.replyTo = connection.incoming

        // Bind, wait, unbind is the sequence every synchronous call repeats. The calling thread
        // does not go on until await() returns, and unbinding only after that keeps the service
        // bound for the whole exchange.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        Log.d("ResultPermission", "result: " + connection.result)

        return connection.result
    }

    /**
     * Returns nothing and never reads the connection's result; the call only waits for the
     * exchange to finish.
     */
    @Deprecated("Function shall not be used to force authentication and table load")
    override fun invalidateAuthentication() {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_INVALIDATE_AUTHENTICATION, 0, 0, intent)
        val connection = InvalidateAuthenticationServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
    }

    /**
     * putMockState carries the flag and OPERATION_ENABLE_MOCK (29) selects the action. The Boolean
     * reply comes back through the generic SimpleServiceConnection.
     */
    override fun setMockState(mock: Boolean): Boolean {
        val intent = createServiceIntent().put(appIdentification).putMockState(mock)
        val message = Message.obtain(null, OPERATION_ENABLE_MOCK, 0, 0, intent)
        val connection = SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Sends no extra beyond appIdentification. The service's answer to OPERATION_CHECK_MOCK_STATE
     * (20) comes back as a Boolean.
     */
    override fun getMockState(): Boolean {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_CHECK_MOCK_STATE, 0, 0, intent)
        val connection = SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Uses a dedicated MockResultServiceConnection because the reply is a PlugPagMockResult rather
     * than a primitive.
     */
    override fun getMockResult(): PlugPagMockResult {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_GET_MOCK_RESULT, 0, 0, intent)
        val connection = MockResultServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * typeMock is attached unchanged by putTypeMock; no range check is made on this side.
     */
    override fun setMockResult(typeMock: Int): Boolean {
        val intent = createServiceIntent().put(appIdentification).putTypeMock(typeMock)
        val message = Message.obtain(null, OPERATION_SET_MOCK_RESULT, 0, 0, intent)
        val connection = SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Also backs asyncIsAuthenticated, which passes this method by reference.
     */
    override fun isAuthenticated(): Boolean {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_CHECK_AUTHENTICATION, 0, 0, intent)
        val connection = SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Delegates with a null listener, so ActivationServiceConnection receives mListener, which may
     * itself be null.
     */
    override fun deactivate(activationData: PlugPagActivationData): PlugPagInitializationResult {
        return deactivate(activationData, null)
    }

    /**
     * saleValue is sent as a String under the PP_PAYMENT_AMOUNT extra, with no parsing or
     * validation here. The reply arrives as an array of strings through
     * InstallmentCalculationServiceConnection.
     */
    override fun calculateInstallments(saleValue: String): Array<String> {
        val intent =
            createServiceIntent().put(appIdentification).putExtra("PP_PAYMENT_AMOUNT", saleValue)
        val message = Message.obtain(null, OPERATION_CALCULATE_INSTALLMENTS, 0, 0, intent)
        val connection = InstallmentCalculationServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Single path behind the public doPayment, and the function reference that doAsyncPayment
     * passes on. A per-call listener wins over the stored one, so passing null, as the public
     * overload does, uses whatever the setters stored; if that is null too, the connection gets
     * null.
     */
    private fun doPayment(
      paymentData: PlugPagPaymentData,
      eventListener: PlugPagEventListener? = null,
      printerListener: PlugPagPrinterListener? = null
    ): PlugPagTransactionResult {
        // Extras go on in a fixed order: app identification, payment data, then printer layout.
        // When no custom layout has been set, a new default one is sent.
        val intent = createServiceIntent()
          .put(appIdentification)
          .put(paymentData)
          .put(mPlugPagCustomPrinterLayout ?: PlugPagCustomPrinterLayout())
        val message = Message.obtain(null, OPERATION_PAYMENT, 0, 0, intent)
        val connection = PaymentServiceConnection(
            message, eventListener ?: mListener, printerListener ?: mPrinterListener
        )
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Mirrors doPayment with OPERATION_REFUND (2) and VoidPaymentServiceConnection, but attaches
     * no printer layout.
     */
    private fun voidPayment(
        voidData: PlugPagVoidData,
        eventListener: PlugPagEventListener? = null,
        printerListener: PlugPagPrinterListener? = null
    ): PlugPagTransactionResult {
        val intent = createServiceIntent()
            .put(appIdentification)
            .put(voidData)
        val message = Message.obtain(null, OPERATION_REFUND, 0, 0, intent)
        val connection =
            VoidPaymentServiceConnection(
                message,
                eventListener ?: mListener,
                printerListener ?: mPrinterListener
            )
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Only appIdentification is sent. QueryTransactionServiceConnection turns the reply for
     * OPERATION_QUERY_LAST_APPROVED_TRANSACTION (17) into a PlugPagTransactionResult.
     */
    override fun getLastApprovedTransaction(): PlugPagTransactionResult {
        val intent = createServiceIntent().put(appIdentification)
        val message =
            Message.obtain(null, OPERATION_QUERY_LAST_APPROVED_TRANSACTION, 0, 0, intent)
        val connection = QueryTransactionServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Unlike the local connections in the other calls, this one is kept in a field so that
     * unbindService can reach the binding made by getUserData. bindConnectionUserDataService
     * records whether that binding is still held.
     */
    private var connectionUserDataService: UserDataServiceConnection? = null
    override fun getUserData(): PlugPagUserDataResult {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_GET_USER_DATA, 0, 0, intent)
        connectionUserDataService = UserDataServiceConnection(message)
        message.replyTo = connectionUserDataService?.incoming
        // The field was assigned just above, so !! only guards the nullable type. The flag is set
        // right after binding so that unbindService knows it has something to release.
        context.bindService(intent, connectionUserDataService!!, Context.BIND_AUTO_CREATE)
        bindConnectionUserDataService = true
        // An InterruptedException from await is logged and swallowed, so the method still unbinds
        // and goes on to read the result.
        try {
            connectionUserDataService?.await()
        } catch (e: InterruptedException) {
            Logger.log("Erro ao interromper UserDataService ")
        }
        // Unbinds through unbindService, which also clears the flag, so a later explicit
        // unbindService call does nothing.
        unbindService()
        // If the field is null a NullPointerException is thrown explicitly; otherwise the
        // connection's result is returned as is.
        return connectionUserDataService?.result ?: throw NullPointerException()
    }

    /**
     * Only appIdentification is sent with OPERATION_GET_CARD_DATA (25). The reply arrives as a
     * PlugPagCardInfoResult through CardDataServiceConnection.
     */
    override fun getCardData(): PlugPagCardInfoResult {
        val intent = createServiceIntent().put(appIdentification)

        val message = Message.obtain(null, OPERATION_GET_CARD_DATA, 0, 0, intent)
        val connection = CardDataServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * True only between the bind in getUserData and the first unbindService that follows, which
     * stops the same connection from being unbound twice.
     */
    private var bindConnectionUserDataService = false
    /**
     * Public, so callers can release the getUserData binding themselves. It releases only that
     * connection, and only while the flag is set. The flag is cleared before unbinding, so even if
     * unbinding throws, a repeat call will not try again; any exception is logged and swallowed.
     */
    override fun unbindService() {
        try {
            val serviceConnection = if (bindConnectionUserDataService) {
                connectionUserDataService
            } else {
                null
            }

            serviceConnection?.let {
                bindConnectionUserDataService = false
                context.unbindService(it)
            }
        } catch (e: Exception) {
            Logger.log("Erro ao remover unbindService UserDataService ")
        }

    }

    /**
     * The reply to OPERATION_GET_LIB_VERSION (11) is read as a String through
     * SimpleServiceConnection.
     */
    override fun getLibVersion(): String {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_GET_LIB_VERSION, 0, 0, intent)
        val connection = SimpleServiceConnection<String>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Same pattern as getLibVersion, with OPERATION_GET_APPLICATION_CODE (12) and a String reply.
     */
    override fun getApplicationCode(): String {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_GET_APPLICATION_CODE, 0, 0, intent)
        val connection = SimpleServiceConnection<String>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Takes no per-call listener: AbortServiceConnection gets the stored mListener, which may be
     * null. The method is reached both directly and through asyncAbort.
     */
    override fun abort(): PlugPagAbortResult {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_ABORT, 0, 0, intent)
        val connection = AbortServiceConnection(message, mListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Uses the stored listener and printer listener. The reply is a PlugPagPrintResult.
     */
    override fun reprintCustomerReceipt(): PlugPagPrintResult {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_REPRINT_CUSTOMER_RECEIPT, 0, 0, intent)
        val connection =
            PrinterServiceConnection(message, mListener, mPrinterListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Goes to the NFC service with only the card type attached, with no appIdentification, as for
     * every NFC call here.
     */
    override fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult {
        val intent = createNFCServiceIntent().putCardType(cardType)
        val message = Message.obtain(null, OPERATION_NFC_GET_CARD_INFOS, 0, 0, intent)
        val connection = NFCInfosServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(
          intent,
          connection,
          Context.BIND_AUTO_CREATE
        )
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Identical to reprintCustomerReceipt apart from OPERATION_REPRINT_STABLISHMENT_RECEIPT (15).
     */
    override fun reprintStablishmentReceipt(): PlugPagPrintResult {
        val intent = createServiceIntent().put(appIdentification)
        val message = Message.obtain(null, OPERATION_REPRINT_STABLISHMENT_RECEIPT, 0, 0, intent)
        val connection =
            PrinterServiceConnection(message, mListener, mPrinterListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Uses OPERATION_NFC_READ (2), whose value equals OPERATION_REFUND; only the NFC service
     * target tells them apart.
     */
    override fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message = Message.obtain(null, OPERATION_NFC_READ, 0, 0, intent)
        val connection = NFCServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * The direct write takes PlugPagSimpleNFCData and returns the raw Int code from the reply,
     * with no interpretation here.
     */
    override fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int {
        val intent = createNFCServiceIntent().put(cardData)
        val message =
            Message.obtain(null, OPERATION_NFC_WRITE_DIRECTLY, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Takes the same PlugPagSimpleNFCData as the direct write but returns a PlugPagNFCResult
     * through NFCServiceConnection, so the read data can come back.
     */
    override fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message =
            Message.obtain(null, OPERATION_NFC_READ_DIRECTLY, 0, 0, intent)
        val connection = NFCServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * authData and timeout are attached together by a two-argument put. The timeout is passed
     * unchanged, and its unit is not fixed on this side.
     */
    override fun authNFCCardDirectly(authData: PlugPagNFCAuth, timeout: Int): Int {
        val intent = createNFCServiceIntent().put(authData, timeout)
        val message =
            Message.obtain(null, OPERATION_NFC_AUTH_DIRECTLY, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Carries no extras. Like start below, its Int reply is returned without interpretation.
     */
    override fun stopNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        val message =
            Message.obtain(null, OPERATION_NFC_STOP_NFC_DIRECTLY, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Counterpart of stopNFCCardDirectly, using OPERATION_NFC_START_NFC_DIRECTLY (7). Nothing here
     * records whether NFC was started, so pairing start with stop is left to the caller.
     */
    override fun startNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        val message =
            Message.obtain(null, OPERATION_NFC_START_NFC_DIRECTLY, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * LED requests also go to the NFC service. The PlugPagLedData is attached as sent, and the Int
     * reply is returned unchanged.
     */
    override fun setLed(ledData: PlugPagLedData): Int {
        val intent = createNFCServiceIntent().put(ledData)
        val message =
            Message.obtain(null, OPERATION_NFC_SHOW_LED, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Beep requests go to the NFC service in the same way, returning the service's Int code.
     */
    override fun beep(beepData: PlugPagBeepData): Int {
        val intent = createNFCServiceIntent().put(beepData)
        val message =
            Message.obtain(null, OPERATION_NFC_BEEP, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Higher-level write that takes PlugPagNearFieldCardData. OPERATION_NFC_WRITE (1) equals
     * OPERATION_PAYMENT but is only sent to the NFC service.
     */
    override fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        val message =
            Message.obtain(null, OPERATION_NFC_WRITE, 0, 0, intent)
        val connection =
          NFCServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Opens its own binding and connection, separate from any read or write in progress. A
     * blocking NFC call holds its thread in await(), so to cancel it this has to be called from
     * another thread.
     */
    override fun abortNFC(): PlugPagNFCResult {
        val intent = createNFCServiceIntent()
        val message =
          Message.obtain(null, OPERATION_NFC_ABORT, 0, 0, intent)
        val connection =
          NFCServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(
          intent,
          connection,
          Context.BIND_AUTO_CREATE
        )
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Stores the default listener. A call already in progress keeps the listener its connection
     * was built with.
     */
    override fun setEventListener(listener: PlugPagEventListener) {
        mListener = listener
    }

    override fun setPrinterListener(listener: PlugPagPrinterListener) {
        mPrinterListener = listener
    }

    override fun setPlugPagCustomPrinterLayout(
        plugPagCustomPrinterLayout: PlugPagCustomPrinterLayout,
    ) {
        mPlugPagCustomPrinterLayout = plugPagCustomPrinterLayout
    }

    /**
     * printerData is attached after appIdentification. Progress goes to the stored listeners
     * through PrinterServiceConnection, as it does for the reprints.
     */
    override fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult {
        val intent = createServiceIntent().put(appIdentification).put(printerData)

        val message = Message.obtain(null, OPERATION_PRINT, 0, 0, intent)
        val connection =
            PrinterServiceConnection(message, mListener, mPrinterListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * capability is attached through the Int overload of put, and the Boolean reply is returned
     * unchanged.
     */
    override fun hasCapability(capability: Int): Boolean {
        val intent = createServiceIntent().put(appIdentification).put(capability)

        val message = Message.obtain(null, OPERATION_HAS_CAPABILITY, 0, 0, intent)
        val connection = SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Fills in OPERATION_NO_EXTRA_PARAMS (100) as the mode, so a caller that has no mode still
     * sends one.
     */
    @Throws(InterruptedException::class)
    override fun hasSoftwareCapability(operation: Int): Boolean {
        return hasSoftwareCapability(operation, OPERATION_NO_EXTRA_PARAMS)
    }

    @Throws(InterruptedException::class)
    override fun hasSoftwareCapability(operation: Int, mode: Int): Boolean {
        val intent = createServiceIntent().put(appIdentification).put(operation)
            .putCapabilityMode(mode)

        val message = Message.obtain(null, OPERATION_HAS_SOFTWARE_CAPABILITY, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await(10)
        context.unbindService(connection)
        // Stays false when reading connection.result throws for any reason, so the caller gets
        // false instead of an exception.
        var result = false
        try {
            result = connection.result
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    /**
     * Goes to the APN service with appIdentification and the network value. The action string, not
     * Message.what (0), selects the request.
     */
    override fun setPreferedNetwork(@PreferredNetwork preferedNetwork: Int): Boolean {
        val intent = createAPNServiceIntent().put(appIdentification)
            .putPreferedNetwork(preferedNetwork)
        intent.action = "br.com.obnelia.pagseguro.SET_PREFERED_NETWORK_OPERATOR"

        val message = Message.obtain(null, 0, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Shared by the public overload and the async activation. Activation and deactivation differ
     * only in Message.what; both use ActivationServiceConnection with the per-call listener or,
     * failing that, mListener.
     */
    private fun initializeAndActivatePinpad(
        activationData: PlugPagActivationData,
        eventListener: PlugPagEventListener? = null
    ): PlugPagInitializationResult {
        val intent = createServiceIntent()
            .put(appIdentification)
            .put(activationData)
        val message = Message.obtain(null, OPERATION_ACTIVATE, 0, 0, intent)
        val connection =
            ActivationServiceConnection(message, eventListener ?: mListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Sends OPERATION_DEACTIVATE (5) with the same activation data shape. Also reached through
     * asyncDeactivate.
     */
    private fun deactivate(
        activationData: PlugPagActivationData,
        eventListener: PlugPagEventListener? = null
    ): PlugPagInitializationResult {
        val intent = createServiceIntent().put(appIdentification).put(activationData)
        val message = Message.obtain(null, OPERATION_DEACTIVATE, 0, 0, intent)
        val connection =
            ActivationServiceConnection(message, eventListener ?: mListener)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * smsData is attached after appIdentification, and the Boolean reply is returned as is.
     */
    override fun sendReceiptSMS(smsData: PlugPagReceiptSMSData): Boolean {
        val intent = createServiceIntent().put(appIdentification)
            .put(smsData)

        val message =
            Message.obtain(null, OPERATION_SEND_SMS, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }


    /**
     * Passes a null listener, so the stored mListener receives activation events.
     */
    override fun initializeAndActivatePinpad(activationData: PlugPagActivationData): PlugPagInitializationResult {
        return initializeAndActivatePinpad(activationData, null)
    }

    /**
     * Passes null for both listeners, so the ones stored through setEventListener and
     * setPrinterListener are used.
     */
    override fun doPayment(paymentData: PlugPagPaymentData): PlugPagTransactionResult {
        return doPayment(paymentData, null, null)
    }

    /**
     * Sends no appIdentification, unlike setPreferedNetwork on the same service. The request is
     * picked by OPERATION_CONFIG_APN set as the action.
     */
    override fun configureApn(): PlugPagAPNConfigResult {
        val intent = createAPNServiceIntent().apply { action = OPERATION_CONFIG_APN }
        val message = Message.obtain(null, 0, 0, 0, intent)

        val connection = APNConfigServiceConnection(message)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)

        return connection.result
    }

    /**
     * Along with the profile, it sends the calling app's package name, taken from the current
     * context.
     */
    override fun setUserProfile(userProfile: PlugPagUserProfile): Boolean {
        val intent = createServiceIntent().put(appIdentification)
            .put(context.packageName)
            .put(userProfile)

        val message =
            Message.obtain(null, OPERATION_SET_PROFILE, 0, 0, intent)
        val connection =
            SimpleServiceConnection<Boolean>(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    /**
     * page is attached unchecked through putPage. Each call returns the list of
     * ServiceTransactionHistory that the service sends for that page.
     */
    override fun getTransactionsHistory(page: Int): List<ServiceTransactionHistory> {
        val intent = createServiceIntent().putPage(page).put(appIdentification)
        val message =
            Message.obtain(null, OPERATION_GET_TRANSACTION_HISTORY, 0, 0, intent)
        val connection = TransactionHistoryServiceConnection(message)
        message.replyTo = connection.incoming

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    /**
     * Passes null for both listeners, so the stored ones handle void events and printing.
     */
    override fun voidPayment(voidData: PlugPagVoidData): PlugPagTransactionResult {
        return voidPayment(voidData, null, null)
    }


    /**
     * Passes this::doPayment so that asyncMethods can invoke the synchronous path. How and on
     * which thread it runs is decided inside PlugPagAsyncMethods.
     */
    override fun doAsyncPayment(paymentData: PlugPagPaymentData, listener: PlugPagPaymentListener) {
        asyncMethods.doAsyncPayment(paymentData, listener, this::doPayment)
    }

    override fun doAsyncInitializeAndActivatePinpad(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
    ) {
        asyncMethods.doAsyncInitializeAndActivatePinpad(activationData,
            listener,
            this::initializeAndActivatePinpad)
    }

    override fun doAsyncVoidPayment(voidData: PlugPagVoidData, listener: PlugPagPaymentListener) {
        asyncMethods.doAsyncVoidPayment(voidData, listener, this::voidPayment)
    }

    override fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener) {
        asyncMethods.asyncGetLastApprovedTransaction(listener, this::getLastApprovedTransaction)
    }

    override fun asyncAbort(listener: PlugPagAbortListener) {
        asyncMethods.asyncAbort(listener, this::abort)
    }

    override fun asyncDeactivate(
        activationData: PlugPagActivationData,
        listener: PlugPagActivationListener,
    ) {
        asyncMethods.asyncDeactivate(activationData, listener, this::deactivate)
    }

    override fun asyncReadNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener) {
        asyncMethods.asyncReadNFC(cardData, listener, this::readFromNFCCard)
    }

    override fun asyncWriteNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener) {
        asyncMethods.asyncWriteNFC(cardData, listener, this::writeToNFCCard)
    }

    override fun asyncAbortNFC(listener: PlugPagAbortListener) {
        asyncMethods.asyncAbortNFC(listener, this::abortNFC)
    }

    /**
     * Goes through the customer-receipt helper of asyncMethods; the receipt printed depends on the
     * function reference passed, here reprintStablishmentReceipt.
     */
    override fun asyncReprintEstablishmentReceipt(listener: PlugPagPrinterListener) {
        asyncMethods.asyncReprintCustomerReceipt(listener, this::reprintStablishmentReceipt)
    }

    override fun asyncReprintCustomerReceipt(listener: PlugPagPrinterListener) {
        asyncMethods.asyncReprintCustomerReceipt(listener, this::reprintCustomerReceipt)
    }

    override fun asyncCalculateInstallments(
        saleValue: String,
        listener: PlugPagInstallmentsListener,
    ) {
        asyncMethods.asyncCalculateInstallments(saleValue, listener, this::calculateInstallments)
    }

    override fun asyncIsAuthenticated(listener: PlugPagIsActivatedListener) {
        asyncMethods.asyncIsAuthenticated(listener, this::isAuthenticated)

    }

    /**
     * Forwards to asyncMethods; reading the lazy property here creates it if no async call has run
     * yet.
     */
    override fun disposeSubscriber() {
        asyncMethods.disposeSubscriber()
    }
    //endregion


}
