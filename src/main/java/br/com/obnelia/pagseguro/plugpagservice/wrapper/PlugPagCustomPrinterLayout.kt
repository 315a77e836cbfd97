package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Style of the service's print dialog; a field left null leaves the service's own style.
 */
class PlugPagCustomPrinterLayout {
    var title: String? = null
    var titleColor: String? = null
    var confirmTextColor: String? = null
    var cancelTextColor: String? = null
    var windowBackgoundColor: String? = null
    var buttonBackgroundColor: String? = null
    var buttonBackgroundColorDisabled: String? = null
    var sendSMSTextColor: String? = null
}
