package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * The edit text's current text, then its text after each change. The listener is added and
 * removed on the main thread, whatever the collector's dispatcher.
 */
fun EditText.textChanges(): Flow<CharSequence?> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            trySend(s?.toString())
        }
    }
    trySend(text?.toString())
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}.flowOn(Dispatchers.Main.immediate)

/** Replaces the text and puts the cursor at its end. */
fun EditText.updateText(newText: CharSequence) {
    setText(newText)
    setSelection(text?.length ?: 0)
}
