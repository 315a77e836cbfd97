/*
 * Holds the string keys and integer codes shared across the wrapper as compile-time constants in
 * one object, so code that writes a keyed value and code that reads it can use one spelling. Most
 * key values carry a "PP_" prefix, but a few do not, and some values differ from their constant
 * names. Several names resolve to the same string, so those names are interchangeable keys. The
 * integer constants are result and error codes, and one string is a user-facing message rather
 * than a key.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

object PlugPagExtras {
    /**
     * Each entry is a const val, so its text is inlined wherever it is used, and code compiled
     * against an old value keeps that value until it is rebuilt.
     */
    const val TRANSACTION_ID = "PP_TRANSACTION_ID"

    const val EVENT_CODE = "PP_CODE"

    const val MESSAGE = "PP_MESSAGE"

    const val ERROR_CODE = "PP_ERROR_CODE"

    const val ERROR_MESSAGE = "PP_ERROR_MESSAGE"

    const val TYPE_TRANSACTION = "PP_TYPE_TRANSACTION"

    const val AMOUNT = "PP_AMOUNT"

    const val MOBILE_NUMBER = "PP_MOBILE_NUMBER"

    const val ID_SIM_CARD = "PP_ID_SIM_CARD"

    const val OPERATION_EXECUTED = "PP_OPERATION_EXECUTED"

    const val PAYMENT_TYPE = "PP_PAYMENT_TYPE"

    const val INSTALLMENTS = "PP_INSTALLMENTS"

    const val BUYER_NAME = "PP_BUYER_NAME"

    const val CARD_BRAND = "PP_CARD_BRAND"

    /**
     * CARD_BIN has the same value as PP_CARD_BIN, so either name addresses one entry.
     */
    const val CARD_BIN = "PP_CARD_BIN"

    const val CARD_HOLDER_NAME = "PP_CARD_HOLDER_NAME"

    /**
     * CARD_HOLDER has the same value as PP_CARD_HOLDER, while CARD_HOLDER_NAME and
     * PP_CARD_CARD_HOLDER are separate keys.
     */
    const val CARD_HOLDER = "PP_CARD_HOLDER"

    const val CARD_HOLDER_NAME_EXT = "PP_CARD_HOLDER_NAME_EXT"

    const val CARD_APPLICATION = "PP_CARD_APPLICATION"

    const val LABEL = "PP_LABEL"

    const val DATETIME = "PP_DATETIME"

    const val HOST_NSU = "PP_HOST_NSU"

    const val DATE = "PP_DATE"

    const val TIME = "PP_TIME"

    const val NSU = "PP_NSU"

    const val RESULT = "PP_RESULT"

    const val PRINT_RECEIPT = "PP_PRINT_RECEIPT"

    /**
     * TRANSACTION_CODE has the same value as PP_TRANSACTION_CODE on the next line, so the two
     * names are aliases.
     */
    const val TRANSACTION_CODE = "PP_TRANSACTION_CODE"
    const val PP_TRANSACTION_CODE = "PP_TRANSACTION_CODE"
    const val ACTIVATE_CODE = "PP_ACTIVATE_CODE"
    const val AUTO_CODE = "PP_AUTO_CODE"

    const val USER_REFERENCE = "PP_USER_REFERENCE"
    const val PP_USER_PROFILE = "PP_USER_PROFILE"
    const val PP_CARD_CARD_HOLDER = "PP_CARD_CARD_HOLDER"
    const val PP_CARD_HOLDER = "PP_CARD_HOLDER"
    const val PP_CARD_BIN = "PP_CARD_BIN"
    const val ACTION = "PP_ACTION"

    const val TRANSACTION_RESULT = "PP_TRANSACTION_RESULT"
    const val SHARED_LIBRARY_VERSION = "PP_SHARED_LIBRARY_VERSION"
    const val ACCOUNT_BALANCE = "PP_ACCOUNT_BALANCE"
    const val TERMINAL_SN = "PP_TERMINAL_SN"
    const val APP_NAME = "PP_APP_NAME"
    const val APP_VERSION = "PP_APP_VERSION"

    /**
     * This value has no "PP_" prefix, so a lookup by "PP_TRANSACTION_HISTORY" would not find it.
     */
    const val TRANSACTION_HISTORY = "TRANSACTION_HISTORY"

    const val PAYMENT_AMOUNT = "PP_PAYMENT_AMOUNT"
    const val ORIGINAL_AMOUNT = "PP_ORIGINAL_AMOUNT"
    const val PAYMENT_INSTALLMENTS = "PP_PAYMENT_INSTALLMENTS"
    const val PAYMENT_INSTALLMENT_TYPE = "PP_PAYMENT_INSTALLMENT_TYPE"
    const val PAYMENT_USER_REFERENCE = "PP_PAYMENT_USER_REFERENCE"

    /**
     * RESULT_OK is 0 and RESULT_NOT_OK is -1, and 0 is also the value of SUCCESS_CODE.
     */
    const val RESULT_OK = 0
    const val RESULT_NOT_OK = -1

    const val ACTION_PRINTER_RESULT = "PP_ACTION_PRINTER_RESULT"
    const val ACTION_LEDS = "ACTION_LEDS"
    const val PP_LED_TYPE = "PP_LED_TYPE"
    const val ACTION_ENABLE_MOCK = "HAS_TO_ENABLE_MOCK"
    const val ACTION_SET_MOCK_TYPE = "HAS_TO_ENABLE_MOCK"
    /**
     * This is message text, not a key: a Portuguese sentence saying the mock cannot be used in
     * release versions.
     */
    const val MOCK_IMPL_NOT_FOUND =
            "Não é possível utilizar o mock em versões de release"

    /**
     * PP_STATE and STATE further down both hold "PP_STATE".
     */
    const val PP_STATE = "PP_STATE"

    const val DEVICE_TYPE = "PP_DEVICE_TYPE"
    const val ACTION_UPDATE = "PP_ACTION_UPDATE_MESSAGE"
    const val DEVICE_NAME = "PP_DEVICE_NAME"
    /**
     * Like TRANSACTION_HISTORY and ACTION_LEDS, CARRIER_NAME is stored without the "PP_" prefix.
     */
    const val CARRIER_NAME = "CARRIER_NAME"
    const val IP_ADDRESS = "PP_IP_ADDRESS"
    const val PDP_STATUS = "PP_PDP_STATUS"
    const val CONFIGURED_APN = "PP_CONFIGURED_APN"
    const val PP_PREFERED_NETWORK = "PP_PREFERED_NETWORK"
    const val STATE = "PP_STATE"
    const val READER_MODEL = "PP_READER_MODEL"
    const val AUTHENTICATED = "PP_AUTHENTICATED"
    const val PP_ADDRESS = "PP_ADDRESS"
    const val PP_EMAIL = "PP_EMAIL"
    const val PP_PHONE_NUMBER = "PP_PHONE_NUMBER"
    const val PP_CITY = "PP_CITY"
    const val PP_COMPLEMENT = "PP_COMPLEMENT"
    const val PP_NICKNAME = "PP_NICKNAME"
    const val PP_CNPJCPF = "PP_CNPJCPF"
    const val PP_COMPANYNAME = "PP_COMPANYNAME"
    const val OPERATOR_NAME = "PP_OPERATOR_NAME"

    //print
    const val PP_PRINTER_STEP = "PP_STEP"
    /**
     * The printer key values are shorter than their names ("PP_STEP", "PP_PATH", "PP_QUALITY"), so
     * code that builds a key from the constant name would not match.
     */
    const val PP_PRINTER_FILE_PATH = "PP_PATH"
    const val PP_PRINTER_PRINTER_QUALITY = "PP_QUALITY"

    const val SUCCESS_CONFIG_APN = "PP_SUCCESS_CONFIG_APN"
    const val APP_IDENTIFICATION = "PP_APP_IDENTIFICATION"


    //Codigos de erros
    const val SUCCESS_CODE = 0
    /**
     * Together with SUCCESS_CODE, the codes run from 0 to 9 and each one is distinct.
     */
    const val ERROR_TIMEOUT_CODE = 1
    const val ERROR_TRANSACTION_CODE = 2
    const val ERROR_SIM_CARD_CODE = 3
    const val ERROR_COMMUNICATE_CODE = 4
    const val ERROR_CHARGEBACK_UNAVAILABLE_CODE = 5
    const val ERROR_INVALID_ACTIVATION_CODE = 6
    const val ERROR_TRANSACTION_REFUNDED_BEFORE = 7
    const val ERROR_REFUND_DATE_EXCEED = 8
    const val ERROR_INVALID_MOCK_SITUATION = 9

    //Dialog
    //Colors
    const val PP_PRINTER_DIALOG_BACKGROUND = "PP_PRINTER_DIALOG_BACKGROUND"
    /**
     * These dialog keys, like PP_PRINTER_DIALOG_BACKGROUND above, name color settings, while
     * PP_PRINTER_DIALOG_TITLE_TEXT below names text.
     */
    const val PP_PRINTER_DIALOG_BACKGROUND_DISABLED = "PP_PRINTER_DIALOG_BACKGROUND_DISABLED"
    const val PP_PRINTER_DIALOG_TITLE_COLOR = "PP_PRINTER_DIALOG_TITLE_COLOR"
    const val PP_PRINTER_DIALOG_BUTTON_COLOR = "PP_PRINTER_DIALOG_BUTTON_COLOR"
    const val PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR = "PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR"
    const val PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR = "PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR"
    const val PP_PRINTER_DIALOG_SMS_TEXT_COLOR = "PP_PRINTER_DIALOG_SMS_TEXT_COLOR"

    const val PP_BEEP_FREQUENCY = "PP_BEEP_FREQUENCY"
    const val PP_BEEP_DURATION = "PP_BEEP_DURATION"

    //Strings
    const val PP_PRINTER_DIALOG_TITLE_TEXT = "PP_PRINTER_DIALOG_TITLE_TEXT"

    const val VOID_TYPE = "PP_VOID_TYPE"

    const val PP_CAPABILITY = "PP_CAPABILITY"
    const val PP_CAPABILITY_MODE = "PP_CAPABILITY_MODE"

    const val PP_PACKAGE_NAME = "PP_PACKAGE_NAME"
    const val TIMEZONE = "PP_TIMEZONE"

    //NFC
    const val PP_NFC_START_SLOT = "PP_NFC_START_SLOT"
    const val PP_NFC_END_SLOT = "PP_NFC_END_SLOT"

    /**
     * NFC_DATA ("data") and NFC_PWD ("pwd") are lowercase and have no prefix.
     */
    const val NFC_DATA = "data"
    const val PP_NFC_RESULT = "PP_NFC_RESULT"
    const val PP_NFC_CID = "PP_NFC_CID"
    const val PP_NFC_CARD_TYPE = "PP_NFC_CARD_TYPE"
    /**
     * The value contains "CARD_" even though the constant name does not.
     */
    const val PP_NFC_SERIAL_NUMBER = "PP_NFC_CARD_SERIAL_NUMBER"
    const val PP_NFC_TIME_OUT_READ = "PP_NFC_TIME_OUT_READ"
    const val PP_NFC_SLOTS = "PP_NFC_SLOTS"
    /**
     * PP_NFC_DATA_SLOTS has the same value as PP_NFC_SLOTS, so both names address one entry.
     */
    const val PP_NFC_DATA_SLOTS = "PP_NFC_SLOTS"
    const val PP_NFC_PWD_SLOTS = "PP_NFC_PWD_SLOTS"
    const val PP_NFC_OTHER = "PP_NFC_OTHER"
    const val NFC_PWD = "pwd"

    const val KERNEL_EMV = "PP_KERNEL_EMV"
}
