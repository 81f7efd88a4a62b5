package unnamed

/**
 * The answer to a sync error shown on the sync screen.
 */
class SyncErrorResult {
    var handled: Boolean = false
}
