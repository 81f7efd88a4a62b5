/*
 * Declares readiness and enabled checks and a reset for playback implementations.
 */
package unnamed

abstract class PlaybackController {
    abstract fun isReady(): Boolean
    abstract fun isEnabled(): Boolean
    abstract fun reset()
}
