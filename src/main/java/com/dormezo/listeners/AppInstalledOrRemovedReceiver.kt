package com.dormezo.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Tells its owner that an app was installed, replaced or removed, while registered through
 * [register]. The owner unregisters it with the same context.
 */
abstract class AppInstalledOrRemovedReceiver : BroadcastReceiver() {

    abstract fun onAppInstallationChanged()

    override fun onReceive(context: Context, intent: Intent) {
        onAppInstallationChanged()
    }

    fun register(context: Context) {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        // Package broadcasts come from the system only.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
