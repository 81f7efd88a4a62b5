/*
 * Bridges coroutine Flows and RxJava Observables in both directions. For each subscriber,
 * toObservable launches a GlobalScope coroutine that collects the flow into the emitter and
 * registers the job with the emitter as its cancellable. toFlow subscribes a FlowObserver that
 * feeds a callbackFlow channel, and it disposes the upstream subscription when the channel closes.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

internal object ObservableFlows {
    @JvmStatic
    fun <T: Any> Flow<T>.toObservable(
        context: CoroutineContext
    ): Observable<T> = Observable.create { emitter ->
        collectIntoEmitter(context, this, emitter)
    }

    private fun <T: Any> collectIntoEmitter(
        context: CoroutineContext,
        flow: Flow<T>,
        emitter: ObservableEmitter<T>
    ) {
        // With ATOMIC the body starts even if the job is cancelled first, so cancellation surfaces
        // as a CancellationException inside try and the emitter is still completed.
        val job = GlobalScope.launch(Dispatchers.Default + context, CoroutineStart.ATOMIC) {
            try {
                flow.collect(EmitterCollector(emitter))
                emitter.onComplete()
            } catch (e: Throwable) {
                // Cancellation completes the emitter; other errors go to the emitter or, if it
                // cannot take them, to the coroutine exception handling.
                if (e !is CancellationException) {
                    val delivered = emitter.tryOnError(e)
                    if (!delivered)
                        CoroutineExceptions.handleException(e, coroutineContext)
                } else {
                    emitter.onComplete()
                }
            }
        }
        emitter.setCancellable(JobCancellable(job))
    }

    @JvmStatic
    fun <T : Any> ObservableSource<T>.toFlow(): Flow<T> = callbackFlow { channel ->
        val disposable = AtomicReference<Disposable>()

        subscribe(FlowObserver(channel, disposable))

        channel.awaitClose { disposeReference(disposable) }
    }

    private class FlowObserver<T>(
        private val channel: ProducerScope<T>,
        private val disposable: AtomicReference<Disposable>
    ) : Observer<T> {
        override fun onComplete() {
            channel.close()
        }

        override fun onSubscribe(disposable: Disposable) {
            // Keeps only the first Disposable. A later one, or one that arrives after
            // disposeReference has stored the disposed marker, is disposed at once.
            if (!this.disposable.compareAndSet(null, disposable)) {
                disposable.dispose()
            }
        }

        override fun onNext(item: T) {
            try {
                // trySendBlocking blocks the Rx thread while the channel is full; if the thread is
                // interrupted, the item is dropped.
                channel.trySendBlocking(item)
            } catch (_: InterruptedException) {}
        }

        override fun onError(error: Throwable) {
            channel.close(cause = error)
        }
    }

    private fun disposeReference(reference: AtomicReference<Disposable>) {
        // Storing the disposed marker before disposing means any subscription delivered later is
        // rejected and disposed by onSubscribe.
        reference.getAndSet(Disposables.disposed())?.dispose()
    }

    private class EmitterCollector<T : Any>(private val emitter: ObservableEmitter<T>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            emitter.onNext(value)
        }
    }
}
