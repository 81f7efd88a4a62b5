package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat

/**
 * The app's notification access: whether the user granted it, and whether the notification
 * listener service of [CidNotificationListenerConfig] is switched on as the config asks.
 */
object NotificationAccess {

    fun isEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** True when the listener service's enabled state differs from the config's wish. */
    fun shouldUpdate(context: Context, config: CidNotificationListenerConfig): Boolean {
        val service = config.listerServiceClass ?: return false
        val state = context.packageManager.getComponentEnabledSetting(ComponentName(context, service))
        return (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) != config.useNotificationLister
    }

    /** Switches the listener service on or off as the config asks. */
    fun update(context: Context, config: CidNotificationListenerConfig) {
        val service = config.listerServiceClass ?: return
        val state = if (config.useNotificationLister) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        context.packageManager.setComponentEnabledSetting(ComponentName(context, service), state, PackageManager.DONT_KILL_APP)
    }
}
