package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException

/**
 * Classe com as informações para emitir um beep.
 *
 * @param frequency Frequência do beep. Use um dos valores [PlugPagBeepData.FREQUENCE_LEVEL_0], [PlugPagBeepData.FREQUENCE_LEVEL_1],
 * [PlugPagBeepData.FREQUENCE_LEVEL_2], [PlugPagBeepData.FREQUENCE_LEVEL_3], [PlugPagBeepData.FREQUENCE_LEVEL_4],
 * [PlugPagBeepData.FREQUENCE_LEVEL_5] ou [PlugPagBeepData.FREQUENCE_LEVEL_6]
 *
 * @property duration Duração do beep, maior que zero.
 */
class PlugPagBeepData(val frequency: Byte, val duration: Int) {

    /**
     * Duration is checked first, so a zero or negative duration is rejected even when the
     * frequency is valid.
     */
    init {
        if(duration <= MIN_TIME) throw PlugPagException("Duration must be greater than 0")
        // The Byte is compared against the Int bounds 0..6, so only the FREQUENCE_LEVEL constants
        // pass. For example, 0x07 or any negative byte is rejected.
        if(frequency < MIN_FREQUENCY || frequency > MAX_FREQUENCY) throw PlugPagException("Frequency must be one of the BeepConstants")
    }
    companion object {

        private const val MIN_FREQUENCY = 0
        private const val MAX_FREQUENCY = 6
        private const val MIN_TIME = 0

        const val FREQUENCE_LEVEL_0: Byte = 0x00
        const val FREQUENCE_LEVEL_1: Byte = 0x01
        const val FREQUENCE_LEVEL_2: Byte = 0x02
        const val FREQUENCE_LEVEL_3: Byte = 0x03
        const val FREQUENCE_LEVEL_4: Byte = 0x04
        const val FREQUENCE_LEVEL_5: Byte = 0x05
        const val FREQUENCE_LEVEL_6: Byte = 0x06
    }
}
