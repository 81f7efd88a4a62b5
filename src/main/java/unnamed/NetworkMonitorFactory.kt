/*
 * Builds a ConnectivityChecker from the application context. It returns
 * ConnectivityChecker.UNAVAILABLE when no ConnectivityManager exists, when ACCESS_NETWORK_STATE is
 * not granted, or when ActiveNetworkChecker's constructor throws.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat

internal fun createNetworkMonitor(context: Context): ConnectivityChecker {
    val appContext = context.applicationContext
    val connectivityManager = ContextCompat.getSystemService(appContext, ConnectivityManager::class.java)
    if (connectivityManager == null) {
        return ConnectivityChecker.UNAVAILABLE
    }

    if (!appContext.isGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
        return ConnectivityChecker.UNAVAILABLE
    }

    // Any Exception from construction is caught and becomes UNAVAILABLE instead of reaching the
    // caller.
    return try {
        ActiveNetworkChecker(connectivityManager)
    } catch (e: Exception) {
        ConnectivityChecker.UNAVAILABLE
    }
}
