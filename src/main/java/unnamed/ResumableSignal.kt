package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ResumableSignal : FlowContinuations<Flow<*>>() {

    /**
     * [AtomicReference] over [Any] to store either null, continuation ([Continuation]),
     * [FlowUtils.none] or [FlowUtils.pending].
     *
     * When awaiting and [FlowUtils.none] is set, it is replaced with
     * [Continuation] via compare and set.
     */
    private val state = AtomicReference<Any?>(null)

    override fun shouldCollect(src: Flow<*>): Boolean {
        // the slot is already taken
        if (state.get() != null) return false
        // Claims the free slot by moving from null to none.
        state.set(FlowUtils.none)
        return true
    }

    /**
     * Suspend until the next call of [signal].
     */
    suspend fun await() {
        // resume at once when a signal is already pending
        suspendCancellableCoroutine<Unit> { cont ->
            if (!state.compareAndSet(FlowUtils.none, cont)) {
                cont.resume(Unit)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getContinuations(src: Flow<*>): Array<Continuation<Unit>> {
        // frees the slot
        state.set(null)
        return emptyContinuations
    }

    fun signal() {
        // Retries when a compare-and-set loses a race with another thread.
        while (true) {
            when (val currentState = state.get()) {
                null,
                FlowUtils.pending -> {
                    // free slot or signal already pending
                    return
                }

                FlowUtils.none -> {
                    // nobody awaits, mark the signal as pending
                    if (state.compareAndSet(currentState, FlowUtils.pending)) {
                        return
                    }
                }

                else -> {
                    // an awaiter is suspended, resume it
                    if (state.compareAndSet(currentState, FlowUtils.none)) {
                        currentState as Continuation<Unit>
                        currentState.resume(Unit)
                        return
                    }
                }
            }
        }
    }

    internal fun consumeSignal(): Boolean {
        // Resets to none and reports whether a signal was pending; throws if the slot is free
        // (null).
        val prevState = state.getAndSet(FlowUtils.none)!!
        return prevState === FlowUtils.pending
    }
}
