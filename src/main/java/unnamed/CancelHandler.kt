/*
 * Cancellation callback contract extending Disposable2; UserSupplied adapts a plain lambda,
 * passing the cause, which may be null, straight to it.
 */
package unnamed

interface CancelHandler : Disposable2 {
    fun onCancel(cause: Throwable?)

    class UserSupplied(private val handler: (Throwable?) -> Unit) : CancelHandler {
        override fun onCancel(cause: Throwable?) {
            handler.invoke(cause)
        }

        override fun toString(): String =
            "CancelHandler.UserSupplied" +
                    "[${handler.classSimpleName}@${this.hexAddress}]"
    }
}
