/*
 * Wraps an owner with its own lifecycle that can be driven down to DESTROYED and back up to
 * RESUMED. The state lives in registry, and a destroyed registry is replaced rather than reused,
 * so lifecycle may return a new object after a restart. The registry reports the wrapped owner,
 * not this wrapper, as its provider.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

internal class RestartableLifecycleOwner(
    @JvmField
    val owner: LifecycleOwner
) : LifecycleOwner {
    /**
     * Must be declared before init, which reads it through ensureStarted, so every new instance
     * starts out STARTED.
     */
    @JvmField
    var registry = LifecycleRegistry(owner)

    init {
        ensureStarted()
    }

    fun stopAndDestroy() {
        // Sends each event between the current state and DESTROYED in order; INITIALIZED and
        // DESTROYED are left untouched.
        when (registry.currentState) {
            Lifecycle.State.CREATED, Lifecycle.State.STARTED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }

            Lifecycle.State.RESUMED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }

            else -> {}
        }
    }

    fun resumeLifecycle() {
        when (registry.currentState) {
            // ensureStarted replaces the registry here. Observers added to the old one stay
            // behind, so callers must re-read lifecycle.
            Lifecycle.State.DESTROYED -> {
                ensureStarted()
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            Lifecycle.State.INITIALIZED -> {
                ensureStarted()
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            Lifecycle.State.CREATED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            Lifecycle.State.STARTED -> {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            Lifecycle.State.RESUMED -> {}
        }
    }

    /**
     * From DESTROYED or INITIALIZED this ends in STARTED; from any later state it changes nothing.
     */
    fun ensureStarted() {
        if (registry.currentState == Lifecycle.State.DESTROYED) {
            registry = LifecycleRegistry(owner)
        }

        if (registry.currentState == Lifecycle.State.INITIALIZED) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }
    }

    override val lifecycle: Lifecycle
        get() = registry
}
