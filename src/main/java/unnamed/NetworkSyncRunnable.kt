package unnamed

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.utils.Debug

/**
 * The sync step of one social network: runs its matchers (friends by name, then the cloud look-up
 * by phone) in the given order. A matcher that fails is logged and the next one still runs.
 */
class NetworkSyncRunnable internal constructor(
    private val matchers: List<CallerNameProvider>,
    val socialNetworkType: SocialNetworkType,
) : Runnable {

    override fun run() {
        for (matcher in matchers) {
            if (Thread.currentThread().isInterrupted) return
            try {
                matcher.run()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            } catch (e: Exception) {
                Debug.Log.e(TAG, "$socialNetworkType: ${matcher.javaClass.simpleName} failed", e)
            }
        }
    }

    private companion object {
        const val TAG = "NetworkSyncRunnable"
    }
}
