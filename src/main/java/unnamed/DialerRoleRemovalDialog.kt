/*
 * Shows a confirmation dialog about removing the default dialer role and reports the user's choice
 * through the Listener interface. The host activity or parent fragment receives the callbacks,
 * looked up again at the moment of each click or cancel. The positive button reports confirmation.
 * The negative button and a cancel both report cancellation.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope

class DialerRoleRemovalDialog : DialogFragment() {

    interface Listener {
        fun onConfirmed()
        fun onCancelled()
    }

    companion object {
        /**
         * Attaches to the given fragment's child fragment manager, so that fragment becomes
         * parentFragment. By default the dialog cannot be dismissed by back or an outside tap.
         */
        fun show(fragment: Fragment, cancelable: Boolean = false): DialerRoleRemovalDialog {
            val dialog = DialerRoleRemovalDialog()
            dialog.isCancelable = cancelable
            dialog.show(fragment.childFragmentManager, "tag-dialer-role-removal")
            return dialog
        }
    }

    private val appScope = ReusableAppScope.create()

    private fun findListener(): Listener? {
        // The activity is checked before the parent fragment; if neither implements Listener,
        // callbacks are silently dropped.
        return (activity as? Listener) ?: (parentFragment as? Listener)
    }

    /**
     * A dismissal by back or an outside tap, possible only when cancelable is true, reports
     * onCancelled, the same as the negative button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        findListener()?.onCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Debug.Log.v("Dialog", "DialerRoleRemovalConfirmationDialogFragment create")
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(getString(R.string.dialog_default_dialer_removal_configmation_title))
            .setMessage(getString(R.string.dialog_default_dialer_removal_confirmation_message, getString(zendesk.support.R.string.app_name)))
            .setPositiveButton(getString(R.string.choose_dialer)) { _, _ -> findListener()?.onConfirmed() }
            .setNegativeButton(R.string.dialog_option_cancel) { _, _ -> findListener()?.onCancelled() }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the scope whenever the view is torn down, so the scope is cleared each time a
        // view is destroyed.
        appScope.clear()
    }
}
