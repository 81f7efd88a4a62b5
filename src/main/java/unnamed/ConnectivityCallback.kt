/*
 * Network callback that turns default-network events into Boolean values on a producer channel:
 * true once a network reports both internet and validated capabilities, and false when a network
 * is lost.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.ProducerScope

class ConnectivityCallback(
    private val channel: ProducerScope<Boolean>
) : ConnectivityManager.NetworkCallback() {

    /**
     * Sends nothing here, so a true value waits until onCapabilitiesChanged reports validation.
     */
    override fun onAvailable(network: Network) = Unit

    override fun onCapabilitiesChanged(
        network: Network,
        caps: NetworkCapabilities
    ) {
        val isNetworkConnectionEstablished =
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        if (isNetworkConnectionEstablished) {
            channel.trySend(true)
        }
    }

    override fun onLost(network: Network) {
        // trySend does not suspend and its result is ignored, so a value the channel cannot accept
        // is dropped.
        channel.trySend(false)
    }
}
