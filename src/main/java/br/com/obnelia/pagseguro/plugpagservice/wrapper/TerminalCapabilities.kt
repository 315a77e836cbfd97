/*
 * Holds integer codes for terminal hardware modules as compile-time constants in a companion
 * object, so callers read them without an instance.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

open class TerminalCapabilities {
    companion object {
        /**
         * Codes run from 0x1 to 0x10 with no gaps or repeats, and none is zero.
         */
        const val MODULE_MAG = 0x1
        const val MODULE_ICC = 0x2
        const val MODULE_PICC = 0x3
        const val MODULE_PED = 0x4
        const val MODULE_KEYBOARD = 0x5
        const val MODULE_PRINTER = 0x6
        const val MODULE_BT = 0x7
        const val MODULE_CASH_BOX = 0x8
        const val MODULE_CUSTOMER_DISPLAY = 0x9
        const val MODULE_ETHERNET = 0x0A
        const val MODULE_FINGERPRINT_READER = 0x0B
        const val MODULE_G_SENSOR = 0x0C
        const val MODULE_HDMI = 0x0D
        const val MODULE_ID_CARD_READER = 0x0E
        const val MODULE_SM = 0x0F
        const val MODULE_MODEM = 0x10
    }
}
