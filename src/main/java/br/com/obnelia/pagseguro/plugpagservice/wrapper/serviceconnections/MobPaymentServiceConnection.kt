/*
 * Maps the service's post-operation reply for a mobile payment onto a transaction result, reading
 * each field by its extra key. The fields are passed in the positional order of the result
 * constructor. The base class receives both the optional event listener and the optional printer
 * listener.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagMobTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener

/**
 * Open, so subclasses may override handleMessage while keeping the same constructor wiring.
 */
open class MobPaymentServiceConnection(message: Message, listener: PlugPagEventListener?, printerListener: PlugPagPrinterListener?)
    : SynchronousServiceConnection<PlugPagMobTransactionResult>(message,listener,printerListener) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        // Any other action, such as the pre-operation one, leaves the result unset.
        if(intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))

            // Without extras every string field becomes null and the result code becomes 0,
            // because each read goes through the nullable bundle.
            val bundle = intent.extras
            // The arguments are positional, so their order must match the constructor exactly; the
            // inline index comments count them from 0. The carrier name is read from CARRIER_NAME,
            // without the PP_ prefix the other keys use. PP_INSTALLMENTS is read as a Char and
            // PP_ORIGINAL_AMOUNT as an Int, and neither has a fallback: both are null without
            // extras. When only their key is missing, they get the Bundle's defaults, the zero
            // char and 0.
            result = PlugPagMobTransactionResult(
                bundle?.getString("PP_MESSAGE"),   //MESSAGE        ->  0
                bundle?.getString("PP_ERROR_CODE"),   //ERROR_CODE     ->  1
                bundle?.getString("PP_TRANSACTION_CODE"),   //TRANSACTION_CODE  ->  2
                bundle?.getString("PP_TRANSACTION_ID"),   //TRANSACTION_ID    ->  3
                bundle?.getString("PP_DATE"),   //DATE              ->  4
                bundle?.getString("PP_TIME"),   //TIME              ->  5
                bundle?.getString("PP_HOST_NSU"),   //HOST_NSU          ->  6
                bundle?.getString("PP_CARD_BRAND"),   //CARD_BRAND        ->  7
                bundle?.getString("PP_CARD_BIN"),   //BIN_CARD          ->  8
                bundle?.getString("PP_CARD_HOLDER"),   //HOLDER_NAME_CARD  ->  9
                bundle?.getString("PP_USER_REFERENCE"),   //USER_REFERENCE    -> 10
                bundle?.getString("PP_TERMINAL_SN"),   //TERMINAL_SERIAL   -> 11
                bundle?.getString("PP_AMOUNT"),   //AMOUNT            -> 12
                bundle?.getString("PP_ACCOUNT_BALANCE"),   //ACCOUNT_BALANCE   -> 13
                bundle?.getString("PP_CARD_APPLICATION"),   //CARD_APPLICATION  -> 14
                bundle?.getString("PP_LABEL"),   //LABEL	          -> 15
                bundle?.getString("PP_CARD_HOLDER_NAME"),   //HOLDER_NAME	     -> 16
                bundle?.getString("PP_CARD_HOLDER_NAME_EXT"),   //HOLDER_NAME_EXT	 -> 17
				bundle?.getString("CARRIER_NAME"),   //CARRIER_NAME		     -> 18
				bundle?.getString("PP_MOBILE_NUMBER"),   //MOBILE_NUMBER		 -> 19
				bundle?.getString("PP_PAYMENT_TYPE"),   //PAYMENT_TYPE		 -> 20
                bundle?.getInt("PP_RESULT") ?: 0,   //RESULT			 -> 21
                bundle?.getString("PP_READER_MODEL"), //Leitor utilizado	 -> 22
                bundle?.getString("PP_NSU"), //NSU					 -> 23
                bundle?.getString("PP_AUTO_CODE"), //Código Autenticação -> 24
                bundle?.getChar("PP_INSTALLMENTS"),
				bundle?.getInt("PP_ORIGINAL_AMOUNT")
            )
        }
    }
}
