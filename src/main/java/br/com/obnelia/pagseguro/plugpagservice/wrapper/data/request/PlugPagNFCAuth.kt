package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

/**
 * Classe que define o tipo de autenticação a ser utilizado com o cartão NFC.
 *
 * @property type Tipo de autenticação.
 * @property slotNumber Posição do bloco a ser autenticado.
 * @property password Senha para realizar a autenticação.
 */
data class PlugPagNFCAuth(
    val type: Int,
    val slotNumber: Byte,
    val password: ByteArray
)
