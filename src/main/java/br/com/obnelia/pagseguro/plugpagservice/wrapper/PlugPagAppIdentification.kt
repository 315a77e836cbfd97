/*
 * Reads the app's display label and version name once, at construction, from the given Context's
 * package manager; the private helpers only serve those two initializers.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

class PlugPagAppIdentification(context: Context) {
    val name = getPackageManager(context).getApplicationLabel(getApplicationInfo(context)).toString()
    val version: String? = getPackageInfo(context).versionName

    private fun getPackageManager(context: Context) = context.applicationContext.packageManager

    private fun getApplicationInfo(context: Context) = context.applicationInfo

    private fun getPackageInfo(context: Context) = getPackageManager(context).getPackageInfo(context.packageName, 0)
}
