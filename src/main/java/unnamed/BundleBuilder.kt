package unnamed

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.argumentsOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks the user to allow notifications (the POST_NOTIFICATIONS permission on Android 13+, or the
 * app's notification settings once the system stops asking) and reports back to the fragment
 * that showed it under its request key, whatever the outcome, so the caller re-checks the state.
 */
class BundleBuilder : DialogFragment() {

    companion object {
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"

        /** Calls [onResult] each time a dialog shown by [fragment] with [requestKey] finishes. */
        fun registerListener(fragment: Fragment, requestKey: String, onResult: () -> Unit) {
            fragment.childFragmentManager.setFragmentResultListener(requestKey, fragment) { _, _ -> onResult() }
        }
    }

    private var resultSent = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        // A refusal without a rationale means the system no longer shows its prompt, so the
        // settings screen is the only way left.
        if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            openNotificationSettings()
        }
        sendResult()
        dismissAllowingStateLoss()
    }

    fun withKey(requestKey: String): BundleBuilder = apply {
        argumentsOf.putString(EXTRA_REQUEST_KEY, requestKey)
    }

    /** Shows the dialog in [fragment]'s child manager, where [registerListener] listens. */
    fun showInManager(fragment: Fragment) {
        show(fragment.childFragmentManager, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.settings2_notification_permission_title)
            .setMessage(R.string.settings2_notification_permission_desc)
            .setPositiveButton(R.string.dialog_option_ok, null)
            .setNegativeButton(R.string.dialog_option_cancel, null)
            .create()
        // The positive button must not close the dialog before the permission result arrives.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { requestPermission() }
        }
        return dialog
    }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            openNotificationSettings()
            sendResult()
            dismissAllowingStateLoss()
        }
    }

    private fun openNotificationSettings() {
        val context = context ?: return
        runCatching {
            startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName))
        }
    }

    override fun onDestroy() {
        // Cancelled or dismissed without a choice: the caller is still told, so it re-checks.
        if (isRemoving) sendResult()
        super.onDestroy()
    }

    private fun sendResult() {
        if (resultSent) return
        resultSent = true
        setFragmentResult(argumentsOf.getString(EXTRA_REQUEST_KEY, ""), Bundle())
    }
}
