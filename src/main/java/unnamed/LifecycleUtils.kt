/*
 * Main-thread Lifecycle helpers. One suspends until the lifecycle reaches STARTED, and the other
 * re-registers an observer so that it receives the catch-up events again.
 */
@file:JvmName("LifecycleUtils")

package unnamed

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

@MainThread
suspend fun Lifecycle.awaitAtLeastStarted() {
    // An already-started lifecycle returns at once, since onStart would not fire again while it
    // stays started.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return

    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            observer = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) = continuation.resume(Unit)
            }
            addObserver(observer!!)
        }
    } finally {
        // Runs on resume and also on cancellation, so a cancelled wait leaves no observer holding
        // the continuation.
        observer?.let { removeObserver(it) }
    }
}

@MainThread
fun Lifecycle.reAddObserver(observer: LifecycleObserver) {
    // Removal must come first, because adding an observer that is already registered is ignored
    // and no catch-up events would be delivered.
    removeObserver(observer)
    addObserver(observer)
}
