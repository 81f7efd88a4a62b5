/*
 * Context helpers that ask system services whether the lock screen is showing and whether the
 * active network actually reaches the internet.
 */
package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal fun Context.isKeyguardLocked(): Boolean {
    val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    return km.isKeyguardLocked
}

internal fun Context.isNetworkValidated(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = cm.activeNetwork ?: return false
    val capabilities = cm.getNetworkCapabilities(network) ?: return false
    // Both capabilities are required: INTERNET only says the network claims access, while
    // VALIDATED says the system's connectivity check succeeded; no active network gives false.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
