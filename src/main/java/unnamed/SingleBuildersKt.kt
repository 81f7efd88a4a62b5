/*
 * Bridges a suspending block to an RxJava Single. rxSingle rejects a context that carries a Job,
 * because disposal of the Single controls the coroutine's lifecycle. Each subscription creates a
 * SingleCoroutine that reports to the emitter. CoroutineCancellable links disposing the emitter to
 * cancelling that coroutine.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

fun <T : Any> launchIntoEmitter(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T?,
    emitter: SingleEmitter<T>
) {
    val coroutine = SingleCoroutine(scopeContext(scope, context), emitter)
    // Registered before start, so a disposal that arrives while the coroutine starts still cancels
    // it.
    emitter.setCancellable(CoroutineCancellable(coroutine))
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}


fun <T : Any> rxSingle(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T?
): Single<T> {
    if (context[Job] == null) {
        return rxSingleIn(EmptyScope, context, block)
    }
    // rxSingle has no return after this call, so fail must never return normally.
    Errors.fail("Single context cannot contain job in it.Its lifecycle should be managed via Disposable handle. Had ", context)
}


/**
 * Single.create runs this lambda per subscriber, so each subscription launches the block again.
 */
private fun <T : Any> rxSingleIn(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T?
): Single<T> = Single.create { emitter ->
    launchIntoEmitter(scope, context, block, emitter)
}
