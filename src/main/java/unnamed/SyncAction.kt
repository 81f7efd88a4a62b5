/*
 * Three sync actions: start, stop, and stop with a replay-cache reset.
 */
package unnamed

enum class SyncAction {
    START, STOP, STOP_AND_RESET_REPLAY_CACHE
}
