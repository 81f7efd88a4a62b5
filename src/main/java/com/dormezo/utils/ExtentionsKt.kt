/*
 * Small helpers for LiveData, coroutines, view animation and Flow. combineLatest merges two
 * LiveData sources through a MediatorLiveData. The await functions suspend until a view animation
 * ends or the next frame is about to draw, and they detach their listeners on every exit path. The
 * zip overloads collect results from already-created Deferreds into tuples. The Flow operators
 * cover rate limiting, dispatcher switching and wrapping values or errors, and each one returns a
 * new cold flow that does nothing until it is collected.
 */
package com.dormezo.utils

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dormezo.activities.main_activity.fragment_history.RecentResult
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import unnamed.TrimPosition
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import unnamed.throttle

fun <T1, T2, R> combineLatest(
    live1: LiveData<T1>,
    live2: LiveData<T2>,
    combine: (T1, T2) -> R
): LiveData<R> {
    // Values are read back from each source's current value instead of from the observer argument,
    // so either source changing recomputes with the latest of both; a source that holds null
    // blocks emission just as an unset one does.
    val target: MediatorLiveData<R> = MediatorLiveData<R>()
    // emits only once both sources hold a value
    val function: () -> Unit = {
        val value1: T1? = live1.value
        val value2: T2? = live2.value
        if (value1 != null && value2 != null) {
            target.value = combine(value1, value2)
        }
    }
    target.addSource(live1) { function() }
    target.addSource(live2) { function() }
    return target
}

fun <T1, T2> combineLatest(live1: LiveData<T1>, live2: LiveData<T2>): LiveData<Pair<T1, T2>> =
    combineLatest(live1, live2) { first, second -> first to second }

// resumes only while still active, so a late callback after cancellation does nothing
private fun CancellableContinuation<Unit>.safeResume() {
    if (isActive) {
        // The empty onCancellation handler means that nothing has to be released if the resume
        // races with cancellation.
        resume(Unit) { _: Throwable, _: Unit, _: CoroutineContext -> }
    }
}

suspend fun ViewPropertyAnimator.awaitEnd(): Unit =
    suspendCancellableCoroutine { cont ->
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                // Clearing the listener before resuming keeps this one-shot listener from firing
                // again if the same animator is reused.
                setListener(null)
                cont.safeResume()
            }
            
            override fun onAnimationEnd(animation: Animator) {
                setListener(null)
                cont.safeResume()
            }
            
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        }
        setListener(listener)
        cont.invokeOnCancellation {
            // Cancelling here triggers onAnimationCancel, whose resume is skipped because the
            // continuation is no longer active.
            cancel()
            setListener(null)
        }
    }

suspend fun View.awaitPreDraw(): Unit =
    suspendCancellableCoroutine { cont ->
        val observer = object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                cont.safeResume()
                // Returning true lets the current frame draw; the listener removes itself first,
                // so only the next frame resumes the caller.
                return true
            }
        }
        viewTreeObserver.addOnPreDrawListener(observer)
        cont.invokeOnCancellation {
            viewTreeObserver.removeOnPreDrawListener(observer)
        }
    }

suspend fun View.awaitFadeIn(duration: Long = 500L): Unit {
    // Animates from whatever alpha the view has now, so the caller sets the starting alpha
    // beforehand.
    animate().alpha(1f).setDuration(duration).run {
        start()
        awaitEnd()
    }
}

suspend fun View.awaitSlideFadeIn(duration: Long = 500L): Unit {
    // Also returns translationY to 0, so the slide's starting offset comes from the view's current
    // translation.
    animate().alpha(1f).translationY(0f).setDuration(duration).run {
        start()
        awaitEnd()
    }
}

// the first value goes out at once, later ones are debounced
@Suppress("UNCHECKED_CAST")
fun <T> Flow<T>.debounceWithLeading(timeoutMs: Long): Flow<T> = channelFlow {
    var debounceJob: Job? = null
    var hasPendingValue = false
    var pendingValue: T? = null
    var isFirstItem = true

    // Example with a 300 ms timeout: A at 0 goes out at once, B at 100 and C at 250 arrive, and
    // B's job is cancelled, so only C goes out, at 550.
    collect { value ->
        if (isFirstItem) {
            isFirstItem = false
            send(value)
        } else {
            pendingValue = value
            hasPendingValue = true
            debounceJob?.cancel()
            debounceJob = launch {
                delay(timeoutMs)
                if (hasPendingValue) {
                    hasPendingValue = false
                    send(pendingValue as T)
                }
            }
        }
    }
    // Waits for the last scheduled debounce so a trailing value is not lost when upstream
    // completes.
    debounceJob?.join()
}

suspend fun <T1, T2> zip(
    d1: Deferred<T1>,
    d2: Deferred<T2>
): Pair<T1, T2> {
    // Awaits in argument order, so a failure in an earlier Deferred is thrown before any later one
    // is awaited.
    val v1 = d1.await()
    val v2 = d2.await()
    return Pair(v1, v2)
}

suspend fun <T1, T2, T3> zip(
    d1: Deferred<T1>,
    d2: Deferred<T2>,
    d3: Deferred<T3>
): Triple<T1, T2, T3> {
    val v1 = d1.await()
    val v2 = d2.await()
    val v3 = d3.await()
    return Triple(v1, v2, v3)
}

suspend fun <T1, T2, T3, T4> zip(
    d1: Deferred<T1>,
    d2: Deferred<T2>,
    d3: Deferred<T3>,
    d4: Deferred<T4>
): Four<T1, T2, T3, T4> {
    val v1 = d1.await()
    val v2 = d2.await()
    val v3 = d3.await()
    val v4 = d4.await()
    return Four(v1, v2, v3, v4)
}

suspend fun <T1, T2, T3, T4, T5> zip(
    d1: Deferred<T1>,
    d2: Deferred<T2>,
    d3: Deferred<T3>,
    d4: Deferred<T4>,
    d5: Deferred<T5>
): Five<T1, T2, T3, T4, T5> {
    val v1 = d1.await()
    val v2 = d2.await()
    val v3 = d3.await()
    val v4 = d4.await()
    val v5 = d5.await()
    return Five(v1, v2, v3, v4, v5)
}

suspend fun <T1, T2, T3, T4, T5, T6> zip(
    d1: Deferred<T1>,
    d2: Deferred<T2>,
    d3: Deferred<T3>,
    d4: Deferred<T4>,
    d5: Deferred<T5>,
    d6: Deferred<T6>
): Six<T1, T2, T3, T4, T5, T6> {
    val v1 = d1.await()
    val v2 = d2.await()
    val v3 = d3.await()
    val v4 = d4.await()
    val v5 = d5.await()
    val v6 = d6.await()
    return Six(v1, v2, v3, v4, v5, v6)
}


/**
 * awaitAll keeps the input order and fails as soon as any element fails.
 */
suspend fun <T> zip(deferred: List<Deferred<T>>): List<T> =
    deferred.awaitAll()

fun <T> Flow<T>.doOnNext(action: suspend (T) -> Unit): Flow<T> =
    onEach(action)

fun Flow<RecentResult>.throttleNonLoading(
    window: Duration = 400.milliseconds
): Flow<RecentResult> {
    return channelFlow {
        var previousValue: RecentResult? = null
        var previousEmissionTime = 0L
        
        collect {
            val now = System.currentTimeMillis()
            
            when {
                // A value that follows nothing or follows Loading always passes, so the first real
                // result after loading is never delayed.
                previousValue == null || previousValue == RecentResult.Loading -> {
                    previousValue = it
                    previousEmissionTime = now

                    send(it)
                }
                else -> {
                    // Example with a 400 ms window: A sent at 100, B at 300 dropped because 200 <
                    // 400, and C at 550 sent. A Loading inside the window is dropped the same way.
                    if (now - previousEmissionTime >= window.inWholeMilliseconds) {
                        previousValue = it
                        previousEmissionTime = now
                        
                        send(it)
                    }
                }
            }
        }
        
        // Keeps the channel open after upstream completes until the collector cancels.
        awaitClose()
    }
}

fun <T> Flow<T>.throttleFirst(
    windowDuration: Long,
    unit: TimeUnit = TimeUnit.MILLISECONDS
): Flow<T> {
    // A zero or negative window throws IllegalArgumentException when the operator is built, not
    // when the flow is collected.
    require(windowDuration > 0) { "period should be positive" }
    
    return throttle(unit.toMillis(windowDuration), TrimPosition.LEADING)
}

fun <T> Flow<T>.throttleLast(
    windowDuration: Long,
    unit: TimeUnit = TimeUnit.MILLISECONDS
): Flow<T> {
    require(windowDuration > 0) { "period should be positive" }
    
    return throttle(unit.toMillis(windowDuration), TrimPosition.TRAILING)

}

fun <T> Flow<T>.flowOnMain(): Flow<T> = flowOn(AppDispatchers.main)
fun <T> Flow<T>.flowOnIo(): Flow<T> = flowOn(AppDispatchers.io)
/**
 * Collecting this flow throws the given throwable at once, with no value emitted.
 */
fun <T> errorFlow(throwable: Throwable): Flow<T> = suspend {
    throw throwable
}.asFlow()

fun <T, R> Flow<List<T>>.mapList(transform: suspend (T) -> R): Flow<List<R>> =
    map { list -> list.map { transform(it) } }

fun <T> Flow<T>.mapResult(
): Flow<FlowResult<T>> {
    return map<T, FlowResult<T>> { FlowResult.Success(it) }
        .catch { error ->
            emit(FlowResult.error(error))
        }
}
