/*
 * Implements ExceptionHandlerProvider with a handler getter that always throws
 * NullPointerException.
 */
package unnamed

class ExceptionHandlerStub : ExceptionHandlerProvider {
    override val handler: suspend (Throwable) -> Unit
        get() = throw NullPointerException()
}
