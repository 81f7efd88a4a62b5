/*
 * Writes a fixed preload debug line under the NotificationEngine tag on each invocation.
 */
package unnamed

import unnamed.NotificationEngine.OnStartServiceEvent
import me.sync.common.debug.Debug

class PreloadLogger {

    suspend operator fun invoke(event: OnStartServiceEvent) {
        Debug.Logger.log("NotificationEngine", "preload")
    }

}
