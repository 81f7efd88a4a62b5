/*
 * Builds RequestRunner clients from OkHttp call factories, and provides a NetworkFetcher.Factory
 * whose default client wraps a new OkHttpClient.
 */
package unnamed

import okhttp3.Call
import okhttp3.OkHttpClient

private fun createDefaultHttpClient(): RequestRunner {
    return OkHttpClient().toCoroutineHttpClient()
}

public fun Call.Factory.toCoroutineHttpClient(): RequestRunner {
    return CallFactoryNetworkClient(this)
}

@JvmName("factory")
public fun factory(): NetworkFetcher.Factory {
    return NetworkFetcher.Factory(::createDefaultHttpClient)
}
