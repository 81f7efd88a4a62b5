/*
 * Turns an Activity Result contract into a File: the constructor registers the contract, and each
 * result is resolved by the subclass's resolveFile in the activity's lifecycle scope. The resolved
 * File then resumes the pending continuation in callback, which is cleared afterwards.
 */
package unnamed

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

abstract class ActivityResultPicker<I, O>(
    activity: FragmentActivity,
    contract: ActivityResultContract<I, O>
) {
    private val activityRef = WeakReference(activity)
    /**
     * Registered in the constructor, so the picker must be created before the activity reaches
     * STARTED.
     */
    private val launcher: ActivityResultLauncher<I> =
        activity.registerForActivityResult(contract, ::onPickResult)
    protected val activity: FragmentActivity? get() = activityRef.get()

    private var callback: CancellableContinuation<File?>? = null

    protected abstract suspend fun resolveFile(result: O): File?

    private fun onPickResult(result: O) {
        val scope = activity?.lifecycleScope ?: return
        scope.launch {
            val resultFile = resolveFile(result)
            callback?.resume(resultFile)
            callback = null
        }
    }
}
