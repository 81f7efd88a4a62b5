/*
 * Chooses how a suspend block with a receiver is started, with one start function for each
 * constant.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

enum class CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED, ;

    fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) = when (this) {

        DEFAULT -> block.startCoroutineCancellable(receiver, completion)

        ATOMIC -> block.startCoroutine(receiver, completion)

        UNDISPATCHED -> block.startCoroutineUndispatched(receiver, completion)

        // LAZY starts nothing and returns Unit, so this call never resumes the completion.
        LAZY -> Unit

    }

    public val isLazy:
            Boolean get() = this == LAZY
}
