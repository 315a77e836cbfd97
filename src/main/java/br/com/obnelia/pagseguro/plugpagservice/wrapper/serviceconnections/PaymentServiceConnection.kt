/*
 * Maps the extras of a post-operation Intent onto a PlugPagTransactionResult and stores it in the
 * inherited result property. The event and printer listeners are only passed through to
 * SynchronousServiceConnection. Intents with any other action leave result untouched.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagTransactionResult

open class PaymentServiceConnection(message: Message,
                                    listener: PlugPagEventListener? = null,
                                    printerListener: PlugPagPrinterListener? = null) : SynchronousServiceConnection<PlugPagTransactionResult>(message, listener, printerListener) {


    override fun handleMessage(message: Message?) {
        val intent: Intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            // String fields use safe calls and become null when their key is absent, but the !!
            // reads below still require the extras to be present.
            val pp_message = intent.extras?.getString("PP_MESSAGE")
            val pp_error_code = intent.extras?.getString("PP_ERROR_CODE")
            val pp_transaction_code = intent.extras?.getString("PP_TRANSACTION_CODE")
            val pp_transaction_id = intent.extras?.getString("PP_TRANSACTION_ID")
            val pp_date = intent.extras?.getString("PP_DATE")
            val pp_time = intent.extras?.getString("PP_TIME")
            val pp_host_nsu = intent.extras?.getString("PP_HOST_NSU")
            val pp_card_brand = intent.extras?.getString("PP_CARD_BRAND")
            val pp_card_bin = intent.extras?.getString("PP_CARD_BIN")
            val pp_card_holder = intent.extras?.getString("PP_CARD_HOLDER")
            val pp_user_reference = intent.extras?.getString("PP_USER_REFERENCE")
            val pp_terminal_sn = intent.extras?.getString("PP_TERMINAL_SN")
            val pp_amount = intent.extras?.getString("PP_AMOUNT")
            val pp_account_balance = intent.extras?.getString("PP_ACCOUNT_BALANCE")
            val pp_card_application = intent.extras?.getString("PP_CARD_APPLICATION")
            val pp_label = intent.extras?.getString("PP_LABEL")
            val pp_card_holder_name = intent.extras?.getString("PP_CARD_HOLDER_NAME")
            val pp_card_holder_name_ext = intent.extras?.getString("PP_CARD_HOLDER_NAME_EXT")
            // PP_RESULT is read as a non-null Int, so an absent key reads as 0.
            val pp_result = intent.extras!!.getInt("PP_RESULT")
            val pp_reader_model = intent.extras?.getString("PP_READER_MODEL")
            val pp_nsu = intent.extras?.getString("PP_NSU")
            val pp_auto_code = intent.extras?.getString("PP_AUTO_CODE")
            // getChar returns the char 0 default when the key is absent, so this is null only when
            // there are no extras.
            val pp_installments: Char? = intent.extras?.getChar("PP_INSTALLMENTS")
            // As with the char above, an absent key gives 0 and not null.
            val pp_original_amount: Int? = intent.extras?.getInt("PP_ORIGINAL_AMOUNT")
            val pp_buyer_name = intent.extras?.getString("PP_BUYER_NAME")
            // The payment type arrives as a string and is parsed here, so "2" becomes 2, while an
            // absent or non-numeric value makes the parse throw.
            val pp_payment_type: Int = Integer.valueOf(intent.extras!!.getString("PP_PAYMENT_TYPE"))
            val pp_type_transaction = intent.extras?.getString("PP_TYPE_TRANSACTION")
            val pp_app_identification = intent.extras?.getString("PP_APP_IDENTIFICATION")

            // The arguments follow the PlugPagTransactionResult constructor order, so adding or
            // moving a field means changing both sides together.
            result = PlugPagTransactionResult(pp_message, pp_error_code, pp_transaction_code, pp_transaction_id, pp_date, pp_time, pp_host_nsu, pp_card_brand, pp_card_bin, pp_card_holder, pp_user_reference, pp_terminal_sn, pp_amount, pp_account_balance, pp_card_application, pp_label, pp_card_holder_name, pp_card_holder_name_ext, pp_result, pp_reader_model, pp_nsu, pp_auto_code, pp_installments, pp_original_amount, pp_buyer_name, pp_payment_type, pp_type_transaction, pp_app_identification)
        }
    }
}
