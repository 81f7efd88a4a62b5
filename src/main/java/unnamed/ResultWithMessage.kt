/*
 * Sealed base carrying an optional result and message, both null by default.
 */
package unnamed

sealed class ResultWithMessage(val result: Any? = null, val message: String? = null)
