/*
 * The logging contract with error and info levels; the error's message and throwable may be null.
 */
package co.belvirex.app.utils

interface LogInterface {
    fun logError(tag: String, message: String?, error: Throwable? = null)

    fun logInfo(tag: String, message: String)
}
