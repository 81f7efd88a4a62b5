/*
 * The default onStartCommand returns START_NOT_STICKY, so the system does not recreate a killed
 * service unless an implementer overrides it.
 */
package unnamed

import android.app.Service
import android.content.Intent

interface StickyServiceHandler : ServiceLifecycle {
    fun onStartCommand(service: Service?, intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_NOT_STICKY
    }
}
