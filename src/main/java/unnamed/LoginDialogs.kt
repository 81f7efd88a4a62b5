package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.R

/**
 * Dialogs of the social network login screen.
 */
object LoginDialogs {

    /**
     * Shown when a login is asked for while offline. Retry reaches the listener's positive
     * callback (the screen tries the login again); Cancel or dismissing ends the screen.
     */
    class ConfirmAndLoginToFacebookDialog : BaseDialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.no_internet_dialog__title)
                .setMessage(R.string.no_internet_dialog__desc)
                .setPositiveButton(R.string.retry) { dialog, _ -> onPositivePressed(dialog) }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> onNegativePressed(dialog) }
                .create()

        companion object {
            const val TAG = "ConfirmAndLoginToFacebookDialog"
        }
    }
}
