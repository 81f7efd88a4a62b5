/*
 * A provider whose getHandler throws NullPointerException instead of returning a handler.
 */
package unnamed

internal class ErrorHandlerStub : ExceptionHandlerProvider {

    override fun getHandler(): suspend (Throwable, FailedRequest) -> Unit {
        throw NullPointerException()
    }
}
