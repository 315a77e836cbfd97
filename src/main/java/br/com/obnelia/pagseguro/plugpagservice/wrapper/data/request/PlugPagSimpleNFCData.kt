package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagNearFieldCardData

/**
 * Dados de um único slot para operações com cartão NFC.
 *
 * @property cardType Tipo de cartão.
 * @property slot Slot a ser operado.
 * @property value Dado do slot.
 */
class PlugPagSimpleNFCData(var cardType: Int,
                           var slot: Int,
                           var value: ByteArray = ByteArray(0)) :
        PlugPagNearFieldCardData() {
    init {

        typeCard = cardType

        // Start and end are the same slot, so the operation covers exactly one slot.
        startSlot = slot
        endSlot = slot

        // The bytes are stored under the "data" key of that slot's entry. The slot must index an
        // existing entry in slots.
        slots[startSlot].put(
                PP_NFC_DATA,
                value
        )
        this.value = value
    }
    companion object {
        private const val PP_NFC_DATA = "data"
    }
}
