/*
 * Writes one fixed debug line under the NotificationEngine tag each time it is invoked.
 */
package unnamed

import unnamed.NotificationEngine.OnStartServiceEvent
import me.sync.common.debug.Debug

class ConsentInfoLogger {

    suspend operator fun invoke(event: OnStartServiceEvent) {
        Debug.Logger.log("NotificationEngine", "updateConsentInfo: DONE")
    }
}
