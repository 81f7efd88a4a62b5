package ua

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * What the device offers the app's features.
 */
object AppConfig {

    /** Whether the device has the settings screen that grants notification access. */
    fun isSupported(context: Context): Boolean =
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).resolveActivity(context.packageManager) != null
}
