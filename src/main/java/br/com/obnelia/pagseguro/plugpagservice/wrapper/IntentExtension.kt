/*
 * Extension functions that copy request objects and single values into Intent extras under fixed
 * string keys. Each one returns the same Intent through apply, so calls can be chained before the
 * Intent is sent. Most overloads are named put and are chosen by the argument's static type. So a
 * bare Int always goes to the capability key and a String to the package name key.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData

import java.io.Serializable

/**
 * The version comes from versionName and may be null, in which case it is written as a null extra.
 */
fun Intent.put(appIdentification: PlugPagAppIdentification) = apply {
    putExtra("PP_APP_NAME", appIdentification.name)
    putExtra("PP_APP_VERSION", appIdentification.version)
}

fun Intent.put(activationData: PlugPagActivationData) = apply {
    putExtra("PP_ACTIVATE_CODE", activationData.activationCode)
}

/**
 * Any call to put with an Int lands here, so other Int settings need their named functions, such
 * as putCapabilityMode or putCardType.
 */
fun Intent.put(capability: Int) = apply { putExtra("PP_CAPABILITY", capability) }

fun Intent.putCapabilityMode(mode: Int) = apply { putExtra("PP_CAPABILITY_MODE", mode) }

fun Intent.putMockState(mock: Boolean) = apply { putExtra("HAS_TO_ENABLE_MOCK", mock) }

fun Intent.putTypeMock(mockType: Int) = apply { putExtra("HAS_TO_ENABLE_MOCK", mockType) }

fun Intent.putCardType(cardType: Int) = apply { putExtra("PP_NFC_CARD_TYPE", cardType) }

fun Intent.put(packageName: String) = apply { putExtra("PP_PACKAGE_NAME", packageName) }

fun Intent.putPreferedNetwork(preferedNetwork: Int) = apply { putExtra("PP_PREFERED_NETWORK", preferedNetwork) }

/**
 * Device name and type are fixed values, not taken from paymentData, so every payment Intent
 * carries the same pair alongside its six copied fields.
 */
fun Intent.put(paymentData: PlugPagPaymentData) = apply {
    putExtra("PP_DEVICE_NAME", "Pax")
    putExtra("PP_DEVICE_TYPE", 3)
    putExtra("PP_PAYMENT_TYPE", paymentData.type)
    putExtra("PP_PAYMENT_AMOUNT", paymentData.amount)
    putExtra("PP_PAYMENT_INSTALLMENTS", paymentData.installments)
    putExtra("PP_PAYMENT_INSTALLMENT_TYPE", paymentData.installmentType)
    putExtra("PP_PAYMENT_USER_REFERENCE", paymentData.userReference)
    putExtra("PP_PRINT_RECEIPT", paymentData.printReceipt)
}

fun Intent.put(voidData: PlugPagVoidData) = apply {
    putExtra("PP_TRANSACTION_CODE", voidData.transactionCode)
    putExtra("PP_TRANSACTION_ID", voidData.transactionId)
    putExtra("PP_PRINT_RECEIPT", voidData.printReceipt)
    putExtra("PP_VOID_TYPE", voidData.voidType)
}

/**
 * Accepts a null layout: each ?. then yields null, yet all eight keys are still written with null
 * values.
 */
fun Intent.put(plugPagCustomPrinterLayout: PlugPagCustomPrinterLayout?) = apply {
    putExtra("PP_PRINTER_DIALOG_BACKGROUND", plugPagCustomPrinterLayout?.windowBackgoundColor)
    putExtra("PP_PRINTER_DIALOG_BUTTON_COLOR", plugPagCustomPrinterLayout?.buttonBackgroundColor)
    putExtra("PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR", plugPagCustomPrinterLayout?.confirmTextColor)
    putExtra("PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR", plugPagCustomPrinterLayout?.cancelTextColor)
    putExtra("PP_PRINTER_DIALOG_TITLE_TEXT", plugPagCustomPrinterLayout?.title)
    putExtra("PP_PRINTER_DIALOG_TITLE_COLOR", plugPagCustomPrinterLayout?.titleColor)
    putExtra("PP_PRINTER_DIALOG_SMS_TEXT_COLOR", plugPagCustomPrinterLayout?.sendSMSTextColor)
    putExtra("PP_PRINTER_DIALOG_BACKGROUND_DISABLED", plugPagCustomPrinterLayout?.buttonBackgroundColorDisabled)
}

fun Intent.put(printerData: PlugPagPrinterData) = apply {
    putExtra("PP_PATH", printerData.filePath)
    putExtra("PP_QUALITY", printerData.printerQuality)
    putExtra("PP_STEP", printerData.step)
}

/**
 * The explicit timeout replaces dataCard.timeOutRead, which the single-argument overload below
 * sends instead. The cast chooses the Serializable putExtra overload and throws ClassCastException
 * if slots is not Serializable at run time.
 */
fun Intent.put(dataCard: PlugPagNearFieldCardData, timeout: Int) = apply {
    putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
    putExtra("PP_NFC_END_SLOT", dataCard.endSlot)
    putExtra("PP_NFC_TIME_OUT_READ", timeout)
    putExtra("PP_NFC_SLOTS", dataCard.slots as Serializable)
}

/**
 * Has no end slot; the card value goes under the same slots key the near-field overloads use for
 * their slot collection.
 */
fun Intent.put(dataCard: PlugPagSimpleNFCData, timeout: Int) = apply {
    putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
    putExtra("PP_NFC_SLOTS", dataCard.value)
    putExtra("PP_NFC_TIME_OUT_READ", timeout)
}

fun Intent.put(beepData: PlugPagBeepData) = apply {
    putExtra("PP_BEEP_FREQUENCY", beepData.frequency)
    putExtra("PP_BEEP_DURATION", beepData.duration)
}

fun Intent.put(ledData: PlugPagLedData) = apply { putExtra("PP_LED_TYPE", ledData.led) }

/**
 * Writes no timeout key, unlike the two-argument variant below.
 */
fun Intent.put(authData: PlugPagNFCAuth) = apply {
    putExtra("PP_NFC_CARD_TYPE", authData.type)
    putExtra("PP_NFC_START_SLOT", authData.slotNumber)
    putExtra("PP_NFC_PWD_SLOTS", authData.password)
}

fun Intent.put(dataCard: PlugPagNearFieldCardData) = apply {
    putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
    putExtra("PP_NFC_END_SLOT", dataCard.endSlot)
    putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutRead)
    putExtra("PP_NFC_SLOTS", dataCard.slots as Serializable)
}

fun Intent.put(authData: PlugPagNFCAuth, timeout: Int) = apply {
    putExtra("PP_NFC_CARD_TYPE", authData.type)
    putExtra("PP_NFC_START_SLOT", authData.slotNumber)
    putExtra("PP_NFC_PWD_SLOTS", authData.password)
    putExtra("PP_NFC_TIME_OUT_READ", timeout)
}

fun Intent.put(smsData: PlugPagReceiptSMSData) = apply {
    putExtra("PP_PHONE_NUMBER", smsData.phoneNumber)
    putExtra("PP_TRANSACTION_CODE", smsData.transactionCode)
}

fun Intent.put(userProfile: PlugPagUserProfile) = apply { putExtra("PP_USER_PROFILE", userProfile.userProfile) }

/**
 * Defaults to page 0, the same default getTransactionsHistory uses.
 */
fun Intent.putPage(page: Int = 0) = apply { putExtra("TRANSACTION_HISTORY", page) }
