package unnamed

import kotlin.coroutines.Continuation

/**
 * Turns the completion state of a suspend function into a [Result]; a [HandledThrowable] becomes a failure.
 */
@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal inline fun <T> unwrapState(state: Any?, uCont: Continuation<T>): Result<T> {
    return if (state is HandledThrowable) {
        Result.failure(state.cause)
    } else {
        // Anything other than a HandledThrowable is taken as the value. The cast is unchecked, so
        // a wrong type fails only where the value is used.
        Result.success(state as T)
    }
}

/**
 * Returns the value of a successful [result], or the failure wrapped in a [HandledThrowable].
 */
@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> wrapFailure(result: Result<T>): Any? {
    // A failure takes precedence over the value. A success holding null returns null.
    return result.exceptionOrNull()?.let { HandledThrowable(it) }
        ?: result.getOrNull()
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> wrapFailureWithCaller(result: Result<T>, caller: CancellableContinuation<*>): Any? {
    return result.exceptionOrNull()?.let { HandledThrowable(it) }
        ?: result.getOrNull()
}
