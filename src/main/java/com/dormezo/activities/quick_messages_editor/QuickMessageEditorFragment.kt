package com.dormezo.activities.quick_messages_editor

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dormezo.db.quick_message_text.QuickMessageTextDTO
import com.dormezo.syncmeapp.R
import unnamed.QuickMessageDao

/**
 * Edits one quick message: the existing message passed as EXTRA_EXISTING_MESSAGE, or a new one of
 * the type passed as EXTRA_MESSAGE_TYPE. Blank text is not saved.
 */
class QuickMessageEditorFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        val existing = args.getParcelable<QuickMessageTextDTO>("EXTRA_EXISTING_MESSAGE")
        @Suppress("DEPRECATION")
        val type = args.getSerializable("EXTRA_MESSAGE_TYPE") as? QuickMessageDao.MessageType2

        val editText = EditText(requireContext())
        editText.id = android.R.id.edit
        if (savedInstanceState == null && existing != null) {
            editText.setText(existing.getDisplayMessage(requireContext()))
        }

        return AlertDialog.Builder(requireContext())
            .setView(editText)
            .setPositiveButton(R.string.dialog_option_ok) { _, _ ->
                val text = editText.text.toString().trim()
                if (text.isEmpty()) return@setPositiveButton
                val viewModel = ViewModelProvider(requireActivity())[QuickMessagesViewModel::class.java]
                when {
                    existing != null -> viewModel.updateMessage(existing, text)
                    type != null -> viewModel.addMessage(type, text)
                }
            }
            .setNegativeButton(R.string.dialog_option_cancel, null)
            .create()
    }
}
