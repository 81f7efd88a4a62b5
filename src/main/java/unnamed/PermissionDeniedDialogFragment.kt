/*
 * Builds an alert dialog explaining a denied permission, with the app name filled into the message
 * and one OK button that only closes it.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics

class PermissionDeniedDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated fragment gets a non-null state, so the analytics event fires only on first
        // creation.
        if (savedInstanceState == null) { // Log it once
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_TUTORIAL_PERMISSION_DENIED_DIALOG_FRAGMENT_SHOWN)
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(
            getString(
                R.string.dialog_missed_call_assistant_tutorial_permission_denied__desc,
                getString(zendesk.support.R.string.app_name)
            )
        )

        builder.setPositiveButton(R.string.dialog_option_ok, null)

        return builder.create()
    }
}
