/*
 * Singleton auth error raised when a Telegram function runs before a client is attached;
 * readResolve keeps the single instance after Java deserialization.
 */
package unnamed

object ClientNotAttachedException : AuthError(
    "Client is not attached. Please call " +
        "TelegramScope.attachClient() before calling a Telegram function",
) {
    private fun readResolve(): Any = ClientNotAttachedException
}
