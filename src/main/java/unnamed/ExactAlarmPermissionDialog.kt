/*
 * Shows a dialog asking for exact-alarm permission and reports, when it is dismissed, whether the
 * user chose to be asked. The OK handler only sets a flag and logs an analytics event. onDismiss
 * sends that flag as a fragment result under the request key stored by setRequestKey. A host
 * activity gets it by calling listenForResult with the same key. No result is sent while the
 * activity is changing configuration or finishing.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.dormezo.syncmecore.utils.argumentsOf
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

@RequiresApi(Build.VERSION_CODES.S)
class ExactAlarmPermissionDialog : DialogFragment() {
    /**
     * Set to true only by the OK button. Cancel, back or tapping outside leave it false. This
     * plain field is not saved in instance state.
     */
    var requestingToAskPermission = false

    companion object {
        interface OnDialogDismissedListener {
            fun onDismissed(isRequestingToAskPermission: Boolean)
        }

        /**
         * The listener is bound to the activity's lifecycle, and requestKey must match the one
         * given to setRequestKey.
         */
        fun listenForResult(activity: AppCompatActivity, requestKey: String, listener: OnDialogDismissedListener) {
            activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { key, bundle ->
                dispatchResult(listener, key, bundle)
            }
        }

        private fun dispatchResult(listener: OnDialogDismissedListener, requestKey: String, bundle: Bundle) {
            // A bundle without the key reads as false.
            listener.onDismissed(isRequestingToAskPermission = bundle.getBoolean("IS_REQUESTING_TO_ASK_PERMISSION", false))
        }
    }

    /**
     * Returns this same dialog so the call can be chained before showing it.
     */
    fun setRequestKey(requestKey: String): ExactAlarmPermissionDialog = apply {
        argumentsOf.putString("EXTRA_REQUEST_KEY", requestKey)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(activity!!).also { builder ->
            builder.setTitle(R.string.dialog__need_exact_alarm_permission__title)
            builder.setMessage(R.string.dialog__need_exact_alarm_permission__desc)
            builder.setPositiveButton(R.string.dialog_option_ok, ::onPositiveClick)
            // With a null listener, Cancel simply dismisses the dialog, and the flag stays false.
            builder.setNeutralButton(R.string.dialog_option_cancel, null)
        }.create()
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        FireBaseAnalytics.trackFirebaseEvent("view_exact_alarm_permission")
        // The click handler runs before the dialog dismisses, so onDismiss sees the updated flag.
        requestingToAskPermission = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        // Skipping a configuration change or finishing activity avoids sending a result for a
        // dialog that is only being torn down.
        if (activity != null && !activity.isChangingConfigurations && !activity.isFinishingOrDestroyed()) {
            // With no key set this falls back to an empty key.
            val requestKey = argumentsOf.getString("EXTRA_REQUEST_KEY", "")
            setFragmentResult(requestKey, bundleOf("IS_REQUESTING_TO_ASK_PERMISSION" to requestingToAskPermission))
        }
    }
}
