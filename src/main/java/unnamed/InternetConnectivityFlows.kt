/*
 * Exposes the device's internet state as a cold flow of Booleans. Each collection registers a
 * ConnectivityCallback on the default network and emits the current state first. It unregisters
 * the callback when the collector cancels, and repeated equal values are filtered out.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.dormezo.utils.PhoneUtil
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.channels.awaitClose

fun Context.observeInternetConnection() =
    callbackFlow {

        val connectivityManager = ContextCompat.getSystemService(
            /* context = */ applicationContext,
            /* serviceClass = */ ConnectivityManager::class.java
        )!!

        val callback = ConnectivityCallback(channel = this)

        trySend(PhoneUtil.isInternetOn(this@observeInternetConnection))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            connectivityManager.registerDefaultNetworkCallback(callback)
        }

        awaitClose {
            unregisterCallback(
                connectivityManager = connectivityManager,
                callback = callback
            )
        }
    }.distinctUntilChanged()

private fun unregisterCallback(
    connectivityManager: ConnectivityManager,
    callback: ConnectivityCallback
) {
    connectivityManager.unregisterNetworkCallback(callback)
}
