package unnamed

import android.content.Context

object ApiEndpoint {

    fun getDefaultEndpoint(): String = "https://api.callerapp.example/api"

    fun getEndpointUrl(): String {
        return getCachedEndpoint()
    }


    /**
     * Resolved once on first access, then reused for the rest of the process.
     */
    val lazyEndpoint: Lazy<String> = lazy { getStoredEndpoint() ?: getDefaultEndpoint() }

    fun getCachedEndpoint(): String {
        return lazyEndpoint.value
    }

    fun getEndpointOrDefault(context: android.content.Context): String {
        return getStoredEndpoint(context) ?: getDefaultEndpoint()
    }

    fun isCustomEndpoint(): Boolean = getEndpointUrl() != getDefaultEndpoint()

    /**
     * Always null, so every lookup falls back to the default endpoint.
     */
    fun getStoredEndpoint(context: Context? = null): String? = null

    fun setEndpoint(context: Context, endPoint: String?) = Unit
}
