package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import kotlin.experimental.and
import kotlin.experimental.or

/**
 * Classe de dados com o LED a ser utilizado.
 */
class PlugPagLedData(val led: Byte) {

    /**
     * Colors can be combined, so 0x03 (red and green) is accepted. 0x10 is rejected because 0x0F
     * and 0x10 is 0. 0x13 still passes because the bits 0x01 and 0x02 are set.
     */
    init {
        // O valor precisa ser LED_OFF ou conter ao menos um dos bits de LED conhecidos
        if(led != LED_OFF && (LED_BLUE or LED_YELLOW or LED_GREEN or LED_RED) and led == LED_OFF) throw PlugPagException("Led must be one of the LedConstants")
    }

    companion object {

        const val LED_OFF: Byte = 0x00
        const val LED_GREEN: Byte = 0x02
        const val LED_RED: Byte = 0x01
        const val LED_YELLOW: Byte = 0x04
        const val LED_BLUE: Byte = 0x08
    }
}
