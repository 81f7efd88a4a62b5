package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dormezo.syncmeapp.R

/**
 * Asks to confirm blocking (or unblocking) the caller. When blocking a caller it offers to name
 * the number, prefilled with the name known so far.
 */
class AfterCallBlockFragment : DialogFragment() {

    /**
     * Told which way the user confirmed.
     */
    interface DialogListener {
        fun onBlockConfirmed()

        fun onUnblockConfirmed()
    }

    private var listener: DialogListener? = null
    private var buttonsListener: unnamed.DialogListener? = null
    private var nameEditText: EditText? = null

    /**
     * True when the dialog blocks the number (and marks it as spam), false when it unblocks it.
     */
    val askToMarkAsSpam: Boolean
        get() = requireArguments().getBoolean(ARG_ASK_TO_MARK_AS_SPAM)

    /**
     * The name typed in the dialog, or the one passed in when no dialog view exists.
     */
    val nameText: String?
        get() = nameEditText?.text?.toString()?.trim() ?: arguments?.getString(ARG_NAME)

    fun withArguments(askToMarkAsSpam: Boolean, name: String?): AfterCallBlockFragment {
        arguments = Bundle().apply {
            putBoolean(ARG_ASK_TO_MARK_AS_SPAM, askToMarkAsSpam)
            putString(ARG_NAME, name)
        }
        return this
    }

    fun setDialogListener(listener: DialogListener?) {
        this.listener = listener
    }

    fun setDialogListener(listener: unnamed.DialogListener?) {
        buttonsListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)
        if (askToMarkAsSpam) {
            val editText = EditText(context).apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                setHint(R.string.aftercall_block_dialog_name_hint)
                setText(arguments?.getString(ARG_NAME))
            }
            nameEditText = editText
            builder.setTitle(R.string.aftercall_block_dialog_title)
                .setView(editText)
                .setPositiveButton(R.string.com_dormezo_block) { dialog, _ -> onConfirmed(dialog) }
        } else {
            builder.setTitle(R.string.com_dormezo_after_call_activity_unblock_number_dialog_title)
                .setMessage(R.string.com_dormezo_after_call_activity_unblock_number_dialog_body)
                .setPositiveButton(R.string.com_dormezo_unblock) { dialog, _ -> onConfirmed(dialog) }
        }
        return builder.setNegativeButton(android.R.string.cancel, null).create()
    }

    private fun onConfirmed(dialog: DialogInterface) {
        if (askToMarkAsSpam) listener?.onBlockConfirmed() else listener?.onUnblockConfirmed()
        buttonsListener?.onPositivePressed(dialog)
    }

    override fun onDestroyView() {
        nameEditText = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AfterCallBlockFragment"
        private const val ARG_ASK_TO_MARK_AS_SPAM = "ARG_ASK_TO_MARK_AS_SPAM"
        private const val ARG_NAME = "ARG_NAME"
    }
}
