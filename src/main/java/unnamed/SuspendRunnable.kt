package unnamed

import ads_mobile_sdk.lw0

/**
 * Runs a suspending block with the interface's scope as receiver.
 */
interface SuspendRunnable: BaseComponent {
    val scope: lw0

    suspend fun runWith(runnable: suspend lw0.() -> Unit) {
        scope.runnable()
    }
}
