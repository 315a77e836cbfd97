/*
 * Routes every overload into log(String): numbers are formatted with %d or %f, and bundles are
 * formatted key by key. Because that method has an empty body, nothing is printed, and callers
 * only pay for the formatting.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Intent
import android.os.Bundle

object Logger {
    const val TAG = "WRAPPER"

    // Output is disabled; messages are discarded.
    fun log(message: String) {
    }

    fun log(intent: Intent?) {
        log(intent?.extras)
    }

    fun log(value: Int) {
        log(String.format("%d", value))
    }

    fun log(value: Long) {
        log(String.format("%d", value))
    }

    fun log(value: Float) {
        log(String.format("%f", value))
    }

    fun log(value: Double) {
        log(String.format("%f", value))
    }

    /**
     * A null bundle becomes a fixed message. Otherwise each value picks a format by its type, and
     * any other value, null included, is rendered through %s.
     */
    fun log(bundle: Bundle?) {
        if (bundle == null)
            log("NULL Bundle reference")
        else {
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                when (value) {
                    is Int, is Long -> log(String.format("Key: %s | Value: %d", key, bundle.get(key)))
                    is Float, is Double -> log(String.format("Key: %s | Value: %f", key, bundle.get(key)))
                    else -> log(String.format("Key: %s | Value: %s", key, bundle.get(key)?.toString()))
                }
            }
        }
    }
}
