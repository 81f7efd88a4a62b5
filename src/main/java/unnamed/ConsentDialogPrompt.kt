/*
 * Suspends until the ad consent dialog flow finishes and returns whether the current consent state
 * allows ads. Only one pending continuation is kept at a time. The activity is held weakly, so the
 * prompt does not keep it alive; if it is gone, the request resolves at once from the current
 * state.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

class ConsentDialogPrompt(
    activity: AppCompatActivity
) {
    private val activityRef = WeakReference(activity)
    private var pendingConsent: CancellableContinuation<Boolean>? = null

    suspend fun requestConsent(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            pendingConsent?.cancel()
            pendingConsent = continuation

            continuation.invokeOnCancellation {
                pendingConsent = null
            }

            val activity = activityRef.get()
            if (activity != null) {
                AdConsentManager.showConsentDialogWhenDoneIfNeeded(
                    activity,
                    1_000L,
                    { resumeWithConsent() },
                    { resumeWithConsent() }
                )
            } else {
                resumeWithConsent()
            }
        }
    }

    // Resumes the pending request with whether ads may be shown.
    private fun resumeWithConsent() {
        val continuation = pendingConsent
        pendingConsent = null
        continuation?.takeIf { it.isActive }?.resume(
            AdConsentManager.consentQueryFlow.value == AdConsentManager.ConsentState.CanShowAds
        )
    }
}
