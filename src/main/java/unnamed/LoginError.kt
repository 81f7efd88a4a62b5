/*
 * Login failure result whose errorMessage is also passed to ResultWithMessage as its message.
 */
package unnamed

internal data class LoginError(val errorMessage: String) : ResultWithMessage(message = errorMessage)
