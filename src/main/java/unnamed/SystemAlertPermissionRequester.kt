/*
 * Suspends a caller until the system-alert-window permission is known, opening
 * SystemAlertPermissionActivity when it is not yet granted. requestPermission stores its
 * continuation, and deliverResult resumes it either at once or from the activity-result callback,
 * which rechecks the permission rather than reading the result code. The activity is held weakly,
 * so a collected activity yields false.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.dormezo.activities.system_alert_permission.SystemAlertPermissionActivity
import com.dormezo.syncmeapp.App
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class SystemAlertPermissionRequester(activity: FragmentActivity) {
    private val activityRef: WeakReference<FragmentActivity> = WeakReference(activity)
    private var pendingContinuation: CancellableContinuation<Boolean>? = null

    /**
     * Registered in the constructor, so the requester must be built before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val isGranted = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(App.getAppContext())

            deliverResult(isGranted)
        }

    private fun getActivity(): FragmentActivity? = activityRef.get()

    private fun deliverResult(isGranted: Boolean) {
        // Clearing the field before resuming means each continuation is resumed at most once, and
        // an inactive one is skipped.
        val continuation = pendingContinuation

        pendingContinuation = null

        continuation
            ?.takeIf { it.isActive }
            ?.resume(isGranted)
    }

    suspend fun requestPermission(
    ): Boolean = suspendCancellableCoroutine { continuation ->

        // Cancel any previous in-flight request
        pendingContinuation?.cancel()

        pendingContinuation = continuation

        // Clears the slot if the caller is cancelled, so a late activity result finds nothing to
        // resume.
        continuation.invokeOnCancellation {
            pendingContinuation = null
        }

        val isGranted =
            SystemAlertWindowPermissionUtil
                .isSystemAlertPermissionGranted(App.getAppContext())

        when {
            isGranted -> {
                deliverResult(true)
            }

            else -> {
                val activity = getActivity()

                if (activity != null) {
                    val intent = Intent(
                        activity,
                        SystemAlertPermissionActivity::class.java
                    )

                    launcher.launch(intent)
                } else {
                    deliverResult(false)
                }
            }
        }
    }


}
