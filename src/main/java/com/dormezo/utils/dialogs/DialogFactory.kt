/*
 * Builds an AlertDialog that lists the names of the given item actions and runs the chosen one's
 * doItemAction on tap, with a cancel button and an optional title and icon.
 */
package com.dormezo.utils.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dormezo.syncmeapp.R

object DialogFactory {

    interface IDialogListItemAction {
        val listItemName: String
        fun doItemAction()
    }

    private fun runItemActionAt(
        itemActions: List<IDialogListItemAction>,
        dialog: DialogInterface?,
        position: Int
    ) {
        // The position comes from the dialog's item list, which is built in the same order as
        // itemActions, so it indexes the matching action; the dialog argument is not used.
        itemActions[position].doItemAction()
    }

    /**
     * Create a chooser dialog with items from itemAction, when user clicks on item, we run [IDialogListItemAction.doItemAction]
     */
    fun createListChooserDialog(
        context: Context,
        iconResource: Int,
        titleResource: Int,
        itemActions: List<IDialogListItemAction>
    ): androidx.appcompat.app.AlertDialog {

        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
        // Zero means no resource, so the title is left unset.
        if (titleResource != 0) dialogBuilder.setTitle(titleResource)
        val items = mutableListOf<CharSequence>()

        for (itemAction in itemActions) {
            items.add(itemAction.listItemName)
        }

        dialogBuilder.setNegativeButton(R.string.dialog_option_cancel, null)
        dialogBuilder.setItems(items.toTypedArray()) { dialog, position ->
            runItemActionAt(itemActions, dialog, position)
        }
        if (iconResource != 0) {
            dialogBuilder.setIcon(iconResource)
        }
        return dialogBuilder.create()
    }
}
