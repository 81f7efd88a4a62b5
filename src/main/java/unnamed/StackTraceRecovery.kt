/*
 * recoverException returns its argument unchanged. The caller location and two class names are
 * computed once, when the object is first initialized.
 */
package unnamed

object StackTraceRecovery {
    private val stackTraceElement = CallerStackTrace().getCallerLocation()

    /**
     * If the reflective lookup throws, the literal name is used instead. canonicalName itself may
     * return null, which is why the type is nullable.
     */
    private val baseContinuationImplClassName: String? = runCatching {
        Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
    }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

    private val stackTraceRecoveryClassName: String? = runCatching {
        StackTraceRecovery::class.java.canonicalName
    }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

    // The exception is returned unchanged; its stack trace is not rebuilt.
    fun <E : Throwable> recoverException(exception: E): E = exception
}
