package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks for runtime permissions and suspends until the answer is known. The result maps each
 * permission that was asked for to whether it is granted; an empty map means nothing had to be
 * asked.
 */
class RuntimePermissionRequester(activity: FragmentActivity) {
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    private var pendingContinuation: CancellableContinuation<Map<String, Boolean>>? = null
    private var pendingPermissions: List<String> = emptyList()

    /**
     * Both launchers are registered in the constructor, before the activity is STARTED, as
     * registerForActivityResult requires.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            deliverResult(result)
        }

    /** The rationale screen answers through its result; the grants are read again afterwards. */
    private val rationaleLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val context = activityRef.get()
            deliverResult(pendingPermissions.associateWith { context != null && PermissionManager.isPermissionGranted(context, it) })
        }

    private fun deliverResult(result: Map<String, Boolean>) {
        val continuation = pendingContinuation
        pendingContinuation = null
        continuation?.takeIf { it.isActive }?.resume(result)
    }

    /**
     * Asks for the permissions of the groups that are not granted yet. Required groups go through
     * the permission dialog screen, which explains them and leads to the settings once the system
     * no longer asks; the others are asked directly.
     */
    suspend fun requestPermissions(permissionGroups: Array<PermissionGroup>, isRequired: Boolean): Map<String, Boolean> {
        val activity = activityRef.get() ?: return emptyMap()
        val missing = permissionGroups.flatMap { it.getPermissions().filterNotNull() }
            .filter { !PermissionManager.isPermissionGranted(activity, it) }
        if (missing.isEmpty()) return emptyMap()
        return if (isRequired) {
            await(missing) {
                rationaleLauncher.launch(PermissionDialogActivity.createIntent(activity, false, permissionGroups.toList()))
            }
        } else {
            await(missing) { permissionsLauncher.launch(missing.toTypedArray()) }
        }
    }

    /** Asks the system for exactly these permissions, without the dialog screen. */
    suspend fun requestPermissionsDirect(permissions: Array<String>): Map<String, Boolean> {
        val activity = activityRef.get() ?: return emptyMap()
        val missing = permissions.filter { !PermissionManager.isPermissionGranted(activity, it) }
        if (missing.isEmpty()) return emptyMap()
        return await(missing) { permissionsLauncher.launch(missing.toTypedArray()) }
    }

    private suspend fun await(permissions: List<String>, launch: () -> Unit): Map<String, Boolean> =
        suspendCancellableCoroutine { continuation ->
            // A new request replaces one still in flight.
            pendingContinuation?.cancel()
            pendingContinuation = continuation
            pendingPermissions = permissions
            continuation.invokeOnCancellation { pendingContinuation = null }
            launch()
        }
}
