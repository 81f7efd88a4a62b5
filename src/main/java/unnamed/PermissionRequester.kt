/*
 * Turns the Activity Result permission request into a suspend call that returns true only if every
 * requested permission is granted. The launcher is registered in the constructor, so an instance
 * must be created before the activity is started. Only one caller waits at a time.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PermissionRequester(activity: ComponentActivity) {
    private var pendingContinuation: CancellableContinuation<Boolean>? = null
    private val permissionLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onResult
    )

    /**
     * Resumes the waiting caller only while it is still active. An empty result map counts as not
     * granted.
     */
    private fun onResult(result: Map<String, Boolean>) {
        pendingContinuation?.takeIf { it.isActive }?.let { continuation ->
            val allGranted = result.isNotEmpty() && result.values.all { it }
            continuation.resume(allGranted)
        }
        pendingContinuation = null
    }

    suspend fun requestPermissions(input: Array<String>): Boolean {
        return suspendCancellableCoroutine<Boolean> { continuation ->
            pendingContinuation?.cancel()
            pendingContinuation = continuation
            // Clearing the field on cancellation stops a late result from resuming a cancelled
            // caller.
            continuation.invokeOnCancellation { pendingContinuation = null }
            permissionLauncher.launch(input)
        }
    }
}
