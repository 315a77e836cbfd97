package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists. No serialVersionUID is
 * declared, so adding, removing or retyping a field changes the computed one and breaks reading
 * older serialized data.
 */
data class ServiceTransactionHistory (
    var message:String? = "",
    var errorCode:String? = "",
    var transactionCode:String? = "",
    var transactionId:String? = "",
    var date:String? = "",
    var time:String? = "",
    var hostNsu:String? = "", //Id da transacao retornado pelo servidor.
    var cardBrand:String? = "", //bandeira do cartao
    var bin:String? = "",//6 primeiros digitos do cartao.
    var holder:String? = "",//Nome do usuario do cartao
    var userReference:String? = "",
    var terminalSerialNumber:String? = "",//serial number do dispositivo onde a transacao foi Realizada
    var amount:String? = "",//Valor da transacao
    var availableBalance:String? = "", //Valor disponivel do cartao
    var cardApplication:String? = "", //Label da aplicacao no cartao
    var label:String? = "", //tag que identifica a aplicacao no cartao
    var holderName:String? = "",//nome impresso no cartao
    var extendedHolderName:String? = "",//nome impresso no cartao EMV
    var result:Int = 0,
    var readerModel:String? = "",//Modelo do leitor.
    var nsu:String? = "",
    var autoCode:String? = "",
    var installments:String? = "",
    var originalAmount:Int = 0,
    var typeTransaction:String? = "",
    var appIdentification:String? = "",
    var paymentType:Int = 0, //Tipo de Pagamento
    var buyerName:String? = "" //Nome apresentado no recibo como comprador
):Serializable
