/*
 * Shows an allow/deny dialog for notification listener access and hands button clicks to a
 * PermissionRequestDelegate. Bundle arguments switch it between two uses. When shown once from the
 * companion, it sets a shown flag on dismissal so later calls do not repeat it. When awaited, it
 * carries hide and manual-result flags and the caller suspends on the delegate's deferred. In that
 * mode the delegate can hide and reshow the dialog through the interface methods without removing
 * it.
 */
package com.dormezo.caller_id.notifications.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import me.sync.common.debug.Debug
import unnamed.PermissionManager
import unnamed.PrefsStore
import kotlinx.coroutines.CompletableDeferred

@AndroidEntryPoint
class NotificationListenerPermissionDialogFragment : Hilt_NotificationListenerPermissionDialogFragment(), PermissionRequestDelegate.IPermissionRequestDialog {

    /**
     * Set in onCreateDialog, so hide() and show() do nothing before the dialog is built.
     */
    private var dialogInstance: Dialog? = null

    private val shouldAwaitManualResultMode: Boolean
        get() = arguments?.getBoolean(KEY_SHOULD_AWAIT_MANUAL_RESULT_MODE, false) == true

    /**
     * Created at construction, before showAndAwaitResult sets arguments. The lambda reads the
     * getter on each call, so it still sees the flag set later. It yields false only in
     * manual-result mode.
     */
    private val delegate = PermissionRequestDelegate.create(this) { !shouldAwaitManualResultMode }

    private val shouldHideDialog: Boolean
        get() = arguments?.getBoolean(KEY_SHOULD_HIDE, false) == true

    /**
     * Leaves the dialog attached but invisible, undimmed and unfocusable. Has an effect only when
     * the hide flag was passed.
     */
    private fun hideImmediately(dialog: Dialog?) {
        if (shouldHideDialog) {
            Debug.Logger.logDebug("PermissionRequestDelegate", "NLPDialogFragment: hideImmediately : $dialog")
            dialog?.window?.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                decorView.apply {
                    alpha = 0f
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Restores only alpha and visibility. The dim and focus flags changed by hideImmediately stay
     * as they are.
     */
    private fun showIfNeeded(dialog: Dialog?) {
        if (shouldHideDialog) {
            Debug.Logger.logDebug("PermissionRequestDelegate", "NLPDialogFragment: showIfNeeded : $dialog")
            dialog?.window?.decorView?.apply {
                alpha = 1f
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * hide() and show() are the interface calls for the delegate. Both work on the last built
     * dialog.
     */
    override fun hide() {
        Debug.Logger.logDebug("PermissionRequestDelegate", "NLPDialogFragment: hide")
        hideImmediately(dialogInstance)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.promo_enable_notification_access)
            .setMessage(R.string.notification_listener_dialog_message)
            .setPositiveButton(R.string.dialog_option_allow, null)
            .setNegativeButton(R.string.dialog_option_deny, null)
            .create().also {
                // Buttons get their own click listeners so that a click does not dismiss the dialog by itself
                it.setOnShowListener { di ->
                    val dialog = di as? AlertDialog ?: return@setOnShowListener
                    // getButton only returns the buttons once the dialog is shown, which is why
                    // they are wired here. Allow starts the request through the delegate and Deny
                    // reports the refusal to it.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { delegate.launch() }
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { delegate.deny() }
                }
                dialogInstance = it
            }

    override fun onDismiss(dialog: DialogInterface) {
        Debug.Logger.logDebug("PermissionRequestDelegate", "NLPDialogFragment: onDismiss : $dialog")
        super.onDismiss(dialog)
        // Lets the delegate react to any dismissal, including a back press or an outside touch.
        delegate.onDismiss()
        // Set on every dismissal, so the companion showIfNeeded will not show the dialog again.
        PrefsStore.notificationListenerDialogShown = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * The deferred belongs to the delegate; showAndAwaitResult suspends on it.
     */
    fun resultDeferred(): CompletableDeferred<Boolean> = delegate.result

    override fun show() {
        Debug.Logger.logDebug("PermissionRequestDelegate", "NLPDialogFragment: show")
        showIfNeeded(dialogInstance)
    }

    companion object {
        const val TAG = "NotificationListenerPermissionDialogFragment"
        private const val KEY_SHOULD_HIDE = "should_hide_dialog"
        private const val KEY_SHOULD_AWAIT_MANUAL_RESULT_MODE = "should_await_manual_result_mode"

        /**
         * Returns false without showing if the activity is going away or its state is saved.
         * DialogFragment.show commits a transaction, which throws once state is saved.
         */
        suspend fun showAndAwaitResult(activity: AppCompatActivity): Boolean {
            if (activity.isFinishing || activity.isDestroyed) {
                Debug.Logger.logWarning(TAG, "Cannot show dialog: activity is finishing or destroyed")
                return false
            }

            val fm = activity.supportFragmentManager
            if (fm.isStateSaved) {
                Debug.Logger.logWarning(TAG, "Cannot show dialog: state already saved")
                return false
            }

            val dialog = NotificationListenerPermissionDialogFragment().apply {
                arguments = Bundle().apply {
                    // Both flags on: hide() and show() take effect, and the delegate lambda yields
                    // false.
                    putBoolean(KEY_SHOULD_HIDE, true)
                    putBoolean(KEY_SHOULD_AWAIT_MANUAL_RESULT_MODE, true)
                }
            }
            dialog.show(fm, TAG)
            // Suspends until the delegate completes the deferred. Cancelling the calling coroutine
            // ends the wait.
            return dialog.resultDeferred().await()
        }

        /**
         * Returns true only when it actually shows the dialog. If access is already granted, the
         * flag is recorded so later calls return at the first check. Unlike showAndAwaitResult, it
         * does not check isStateSaved.
         */
        fun showIfNeeded(context: Context, fm: FragmentManager): Boolean {
            if (PrefsStore.notificationListenerDialogShown) {
                return false
            }
            if (PermissionManager.isNotificationAccessGranted(context)) {
                PrefsStore.notificationListenerDialogShown = true
                return false
            }
            NotificationListenerPermissionDialogFragment().show(fm, TAG)
            return true
        }
    }
}
