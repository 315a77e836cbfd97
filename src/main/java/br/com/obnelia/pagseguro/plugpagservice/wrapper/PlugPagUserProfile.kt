/*
 * Wraps a single non-null profile string in a Serializable value.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class PlugPagUserProfile(
    val userProfile: String
) : Serializable
