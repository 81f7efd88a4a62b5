/*
 * Reports internet availability by checking whether the active network's capabilities include
 * NET_CAPABILITY_INTERNET.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
internal class ConnectivityNetworkStatus(
    private val connectivityManager: ConnectivityManager
) : NetworkStatus {
    @SuppressLint("MissingPermission")
    override
    fun isInternetAvailable(): Boolean {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Missing capabilities, as when no network is active, yield false, and the flag does not
        // show that the network has been validated.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
