package unnamed

import android.widget.EditText

object EditTextUtils {
    /** Inserts [text] at the cursor, or at the end when the field has no cursor yet. */
    @JvmStatic
    fun insertAtCursor(editText: EditText, text: CharSequence) {
        val editable = editText.text ?: return
        val cursor = editText.selectionStart.takeIf { it >= 0 } ?: editable.length
        editable.insert(cursor, text)
    }
}
