/*
 * Runtime exception carrying an optional error code next to its message and cause; the secondary
 * constructors fill whichever parts are absent with null or an empty code.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.exception

open class PlugPagException(override var message: String?, override var cause: Throwable?, var errorCode: String = "")
    : RuntimeException(message, cause) {

    constructor() : this(null, null)

    constructor(message: String) : this(message, null)

    /**
     * A non-empty code is put in front of the message: code "E1" and message "fail" give "E1 -
     * fail", while an empty code keeps the message as given.
     */
    constructor(message: String, errorCode: String) : this(if (errorCode.isNotEmpty()) "$errorCode - $message" else message, null, errorCode)

    constructor(cause: Throwable) : this(null, cause)
}
