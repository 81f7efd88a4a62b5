package unnamed

import kotlinx.coroutines.Delay

/**
 * Whether the main dispatcher may be used for delays.
 */
@JvmField
internal val mainDelayEnabled: Boolean = SystemProperties.getBoolean("kotlinx.coroutines.main.delay", false)

/**
 * The [Delay] implementation to use: the main dispatcher when enabled and it supports delays,
 * otherwise [DefaultDelay].
 */
internal val mainDelayDispatcher = createDelayDispatcher()

internal fun createDelayDispatcher(): Delay {
    // The system property defaults to false, so DefaultDelay is used unless it is set.
    return if (mainDelayEnabled) {
        val main = DispatcherProvider.main()
        // Also falls back when a main dispatcher exists but cannot schedule delays.
        if (main.isMissing() || main !is Delay) DefaultDelay
        else main
    } else DefaultDelay
}
