package unnamed

import android.content.Context
import com.dormezo.utils.analytics.Analytics

/**
 * The device-integrity token that registration sends along. It comes from Google Play's integrity
 * service, which this build does not include, so no token is ever available: registration goes on
 * without one and reports that (no_integrity_token_on_registration).
 */
class AppIntegrityTokenProvider(
    private val context: Context,
    private val analytics: Analytics,
) {

    /** Prepares the token provider; without the integrity service there is nothing to prepare. */
    fun initialize() {
        Logger12.info(LogTag.INTEGRITY, { "integrity service not available in ${context.packageName}" })
    }

    /** The token for the next request, or null when none can be had. */
    suspend fun getToken(): String? = null
}
