/*
 * Injected as a singleton that holds a Context; handleNotification receives a posted status bar
 * notification along with a package name.
 */
package unnamed

import android.content.Context
import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StatusBarNotificationHandler @Inject constructor(
    private val context: Context
) {
    companion object

    fun handleNotification(sbn: StatusBarNotification, packageName: String) {
        // No notification is handled here yet.
    }
}
