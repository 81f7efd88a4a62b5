/*
 * Activates Facebook app-event logging for the given Application through AppEventsLogger.
 */
package unnamed

import android.app.Application
import com.facebook.appevents.AppEventsLogger

object AppEventsTracker {

    fun activate(application: Application) {
        AppEventsLogger.activateApp(application)
    }
}
