/*
 * Sends an uncaught coroutine error to RxJava's global error handler and ignores cancellation. If
 * that handler throws, its error is attached as suppressed and the original goes to the
 * coroutine-side uncaught handler.
 */
@file:JvmName("CoroutineExceptions")

package unnamed

import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

internal fun handleException(cause: Throwable, context: CoroutineContext) {
    if (cause is CancellationException) return
    try {
        RxJavaPlugins.onError(cause)
    } catch (t: Throwable) {
        cause.addSuppressed(t)
        CoroutineExceptionHandling.handleUncaughtException(context, cause)
    }
}
