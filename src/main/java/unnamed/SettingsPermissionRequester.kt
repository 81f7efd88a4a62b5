/*
 * Suspends a caller until the activity started from PowerStateHelper.createRequestIntent returns,
 * then answers with PowerStateHelper.isWhiteListed. awaitPermissionGranted stores one pending
 * continuation and launches the intent. The launcher callback and the failure paths all end in
 * completePending, which resumes that continuation.
 */
package unnamed

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.dormezo.syncmeapp.App

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

/**
 * Must be constructed before the activity reaches STARTED, because registerForActivityResult runs
 * in the property initializer.
 */
class SettingsPermissionRequester(activity: FragmentActivity) {
    private var pendingContinuation: CancellableContinuation<Boolean>? = null

    private val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored, and the answer comes from checking isWhiteListed again.
            completePending()
        }

    private fun completePending() {
        // Clearing the field before resuming makes a second call a no-op. The isActive check skips
        // a continuation that was already cancelled.
        val continuation = pendingContinuation
        pendingContinuation = null
        continuation?.takeIf { it.isActive }?.resume(PowerStateHelper.isWhiteListed(App.context))
    }

    suspend fun awaitPermissionGranted(): Boolean = suspendCancellableCoroutine { continuation ->
        pendingContinuation?.cancel()
        pendingContinuation = continuation
        continuation.invokeOnCancellation {
            pendingContinuation = null
        }

        val requestIntent = PowerStateHelper
            .createRequestIntent(App.context)
        // If there is no intent to launch, or if launch throws, the caller gets the current
        // isWhiteListed result at once.
        if (requestIntent == null) {
            completePending()
            return@suspendCancellableCoroutine
        }

        try {
            launcher.launch(requestIntent)
        } catch (e: Exception) {
            completePending()
        }
    }
}
