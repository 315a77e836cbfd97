package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterListener

/**
 * Conexão utilizada para realizar o pagamento de um cancelamento
 */
class VoidPaymentServiceConnection(message: Message,
                                   listener: PlugPagEventListener?,
                                   printerListener: PlugPagPrinterListener?)
    : PaymentServiceConnection(message, listener, printerListener)
