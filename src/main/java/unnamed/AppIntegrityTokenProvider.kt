package unnamed

import android.content.Context
import android.util.Base64
import com.dormezo.utils.analytics.Analytics
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.security.SecureRandom
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The device-integrity token that registration sends along, asked of Google Play's integrity
 * service with a fresh nonce for each request. When the service can't give one (no Play Store,
 * an error, no answer in time) the token is null: registration goes on without it and reports
 * that (no_integrity_token_on_registration).
 */
class AppIntegrityTokenProvider(
    private val context: Context,
    private val analytics: Analytics,
) {

    private var integrityManager: IntegrityManager? = null

    /** Connects to the integrity service before the first token is asked for. */
    fun initialize() {
        if (integrityManager == null) {
            integrityManager = IntegrityManagerFactory.create(context.applicationContext)
        }
    }

    /** The token for the next request, or null when none can be had. */
    suspend fun getToken(): String? {
        initialize()
        val request = IntegrityTokenRequest.builder().setNonce(newNonce()).build()
        return withTimeoutOrNull(TOKEN_TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->
                integrityManager!!.requestIntegrityToken(request)
                    .addOnSuccessListener { continuation.resume(it.token()) }
                    .addOnFailureListener { e ->
                        Logger12.info(LogTag.INTEGRITY, { "no integrity token: ${e.message}" })
                        continuation.resume(null)
                    }
            }
        }
    }

    private fun newNonce(): String {
        val bytes = ByteArray(NONCE_BYTES).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    private companion object {
        const val NONCE_BYTES = 24
        const val TOKEN_TIMEOUT_MS = 10_000L
    }
}
