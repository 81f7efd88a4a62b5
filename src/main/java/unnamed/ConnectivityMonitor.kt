/*
 * Tracks whether any network offers internet access and reports each change to a listener.
 * Construction registers a callback for internet-capable networks, and shutdown unregisters that
 * same callback, so the two pair up once per instance. On every availability or loss event the
 * code rescans all networks and passes the overall result to the listener, not just the state of
 * one network. isConnected gives the same answer on demand.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
class ConnectivityMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkMonitor.ConnectivityListener
) : NetworkMonitor {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateConnectivity(network, true)
        }

        override fun onLost(network: Network) {
            updateConnectivity(network, false)
        }
    }

    init {
        // Включаем колбек-перехват на изменения в подключении инета
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    override fun shutdown() = connectivityManager.unregisterNetworkCallback(networkCallback)

    override fun isConnected(): Boolean = connectivityManager.allNetworks.any(::hasInternetCapability)

    private fun hasInternetCapability(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    private fun updateConnectivity(network: Network, isOnline: Boolean) {
        // The network named in the event takes its state from the callback's flag rather than from
        // a capability query, while every other network is checked by capability. For example,
        // losing Wi-Fi while cellular still has internet reports true.
        val hasInternet = connectivityManager.allNetworks.any { net ->
            when (net) {
                network -> isOnline
                else -> hasInternetCapability(net)
            }
        }

        listener.onConnectivityChanged(hasInternet)
    }

}
