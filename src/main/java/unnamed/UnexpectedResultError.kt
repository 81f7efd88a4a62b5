/*
 * An AuthError that carries an unexpected TdApi result and prints it in the message.
 */
package unnamed

import org.drinkless.tdlib.TdApi

data class UnexpectedResultError(
    val result: TdApi.Object?
) : AuthError("Unexpected result: $result")
