/*
 * Initializes Firebase with the app context, starts SIM card observation and phone state watching,
 * then, as the last step of init(), updates notification access only when NotificationAccess
 * reports that the current listener config needs an update.
 */
package unnamed

import com.google.firebase.FirebaseApp
import javax.inject.Inject

class AppInitializer @Inject constructor(
    private val app: ContextProvider2,
    private val deps: NotificationModuleDependencies,
) : Initializable {

    private fun runPostInitChecks() {
        val context = app.getContext()
        if (!NotificationAccess.shouldUpdate(context, deps.notificationListenerConfig)) {
            return
        }

        NotificationAccess.update(context, deps.notificationListenerConfig)
    }

    override fun init() {
        FirebaseApp.initializeApp(app.getContext())
        deps.simCardManager.startObserving()
        deps.phoneStateWatcher.startWatching()
        runPostInitChecks()
    }
}
