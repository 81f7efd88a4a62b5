/*
 * Deferred coroutine that starts inactive and runs its block only once it is started.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class StartedCoroutine<T>(
	parentContext: CoroutineContext,
	block: suspend CoroutineScope.() -> T
) : DeferredCoroutine<T>(parentContext, active = false) {
	/**
	 * This object is both the block's receiver and its completion, so the block's result completes
	 * this deferred.
	 */
	private val continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

	override fun onStart() {
		continuation.startCoroutineCancellable(this)
	}
}
