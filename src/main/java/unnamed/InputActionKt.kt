package unnamed

import android.widget.TextView

/**
 * Runs [action] when the keyboard's action key (done, go, next…) is pressed in this field, and
 * consumes the key.
 */
fun TextView.onInputAction(action: () -> Unit) {
    setOnEditorActionListener { _, _, _ ->
        action()
        true
    }
}
