/*
 * Runs a permission request from a fragment through a system screen and reports the outcome as a
 * one-shot Boolean. launch hides the fragment if it is an IPermissionRequestDialog and starts the
 * Intent from createIntent. When that screen returns, the grant is re-read with
 * isPermissionGranted rather than taken from the activity result. The answer then either completes
 * result and dismisses a DialogFragment, or shows the dialog again and leaves result pending for
 * another launch. deny and onDismiss complete with false, and only the first completion counts.
 */
package com.dormezo.caller_id.notifications.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.dormezo.caller_id.notifications.SystemNotificationsService
import me.sync.common.debug.Debug
import unnamed.PermissionManager
import kotlinx.coroutines.CompletableDeferred

class PermissionRequestDelegate<T : Fragment>(
    private val fragment: T,
    private val shouldAutoCompleteProvider: () -> Boolean = { true },
    private val isPermissionGranted: (Context) -> Boolean,
    private val createIntent: (Context) -> Intent,
    private val onPermissionChecked: ((Boolean) -> Unit)? = null,
) {
    // Completed at most once; callers await it for the final grant answer.
    val result: CompletableDeferred<Boolean> = CompletableDeferred()

    // Registered in the constructor, so the delegate must be created before the fragment is
    // started, as the Activity Result API requires.
    private val launcher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        { handleActivityResult(this, it) }
    )

    interface IPermissionRequestDialog {
        fun show()
        fun hide()
    }

    // requireContext throws if the fragment is not attached.
    private val context: Context
        get() = fragment.requireContext()

    // Tracks the analytics event before completing with false, then dismisses a dialog fragment.
    fun deny() {
        NotificationListenerPermissionAnalytics.trackPermissionListenerGrantedResult()
        complete(false)
        dismissIfDialog()
    }

    // The first call wins: once result is completed, later calls only log.
    private fun complete(isGranted: Boolean) {
        Debug.Logger.log(TAG, "complete: $isGranted")
        if (!result.isCompleted) {
            result.complete(isGranted)
        }
    }

    private fun dismissIfDialog() {
        if (fragment is DialogFragment) {
            Debug.Logger.log(TAG, "Dismissing fragment")
            fragment.dismissAllowingStateLoss()
        }
    }

    fun launch() {
        (fragment as? IPermissionRequestDialog)?.hide()
        launcher.launch(createIntent(context))
    }

    fun onDismiss() {
        complete(false)
    }

    private fun handlePermissionResult() {
        val granted = isPermissionGranted(context)

        val dialog = fragment as? IPermissionRequestDialog

        Debug.Logger.log(TAG, "Permission granted: $granted")
        onPermissionChecked?.invoke(granted)

        val shouldAutoComplete = shouldAutoCompleteProvider()
        // With auto-complete off and no grant, both are false: the dialog is shown again, result
        // stays pending and the fragment stays open. A grant completes true and dismisses whatever
        // the provider returns.
        val shouldDismiss = shouldAutoComplete || granted

        when {
            shouldAutoComplete || granted -> {
                complete(granted)
            }

            else -> {
                Debug.Logger.log(TAG, "Permission denied without completing result")
                dialog?.show()
            }
        }

        if (shouldDismiss) {
            dismissIfDialog()
        } else {
            Debug.Logger.log(TAG, "Not dismissing fragment")
        }
    }

    companion object {
        private const val TAG = "PermissionRequestDelegate"

        fun <T : Fragment> create(
            fragment: T,
            shouldAutoComplete: () -> Boolean = { true },
            isPermissionGranted: (Context) -> Boolean = { isNotificationPermissionGranted(fragment, it) },
            createIntent: (Context) -> Intent = { createNotificationPermissionIntent(fragment, it) },
            onPermissionChecked: ((Boolean) -> Unit)? = null,
        ) =
            PermissionRequestDelegate(
                fragment,
                shouldAutoComplete,
                isPermissionGranted,
                createIntent,
                onPermissionChecked
            )

        private fun isNotificationPermissionGranted(
            fragment: Fragment,
            context: Context,
        ): Boolean {
            val context = fragment.requireContext()
            // Either notification access or the enabled system service counts as granted.
            return PermissionManager.isNotificationAccessGranted(context) || SystemNotificationsService.isEnabled()
        }

        private fun createNotificationPermissionIntent(
            fragment: Fragment,
            context: Context,
        ): Intent {
            val context = fragment.requireContext()
            return NotificationPermissionActivity.createIntent(context)
        }

        private fun handleActivityResult(
            delegate: PermissionRequestDelegate<*>,
            result: ActivityResult,
        ) {
            delegate.handlePermissionResult()
        }
    }
}
