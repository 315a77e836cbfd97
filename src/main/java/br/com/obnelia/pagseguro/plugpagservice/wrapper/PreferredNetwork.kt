/*
 * Declares a runtime-retained marker annotation and three top-level integer network constants:
 * all, 3G, 2G.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PreferredNetwork

const val NETWORK_ALL = 1

const val NETWORK_3G = 2

const val NETWORK_2G = 3
