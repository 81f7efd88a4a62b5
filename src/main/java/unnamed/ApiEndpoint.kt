package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App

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

    fun endpointOrDefault(context: android.content.Context): String {
        return getStoredEndpoint(context) ?: getDefaultEndpoint()
    }

    fun isCustomEndpoint(): Boolean = getEndpointUrl() != getDefaultEndpoint()

    /**
     * The endpoint saved by setEndpoint, or null when none is saved, so lookups fall back to the
     * default endpoint. The JVM property api.endpoint (set by the start command and tests) comes
     * first.
     */
    fun getStoredEndpoint(context: Context? = null): String? =
        System.getProperty(ENDPOINT_PROPERTY)
            ?: SharedPreferencesProvider.getPreferences(context ?: App.INSTANCE).getString(PREF_KEY_ENDPOINT, null)

    fun setEndpoint(context: Context, endPoint: String?) =
        SharedPreferencesProvider.getPreferences(context).edit().putString(PREF_KEY_ENDPOINT, endPoint).apply()

    private const val ENDPOINT_PROPERTY = "api.endpoint"
    private const val PREF_KEY_ENDPOINT = "api_endpoint"
}
