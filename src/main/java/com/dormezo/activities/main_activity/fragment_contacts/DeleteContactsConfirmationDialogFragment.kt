/*
 * Builds an alert dialog asking the user to confirm deleting contacts. Yes passes the dialog to
 * onPositivePressed, while Cancel has no listener and only closes the dialog.
 */
package com.dormezo.activities.main_activity.fragment_contacts

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.R
import unnamed.BaseDialogFragment

@SuppressLint("UseRequireInsteadOfGet")
class DeleteContactsConfirmationDialogFragment : BaseDialogFragment() {
    companion object {
        val TAG: String = DeleteContactsConfirmationDialogFragment::class.java.canonicalName!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        val builder = context!!.let { AlertDialog.Builder(it) }
        builder.setTitle(R.string.fragment_contact_list__contacts_confirmation_dialog_title)
        builder.setMessage(R.string.fragment_contact_list__contacts_confirmation_dialog_desc)

        builder.setPositiveButton(R.string.dialog_option_yes) { dialog, which ->
            onPositivePressed(dialog)
        }

        builder.setNegativeButton(R.string.dialog_option_cancel, null)

        return builder.create()
    }

}
