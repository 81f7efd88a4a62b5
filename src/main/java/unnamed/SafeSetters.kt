package unnamed

import android.widget.ProgressBar
import android.widget.TextView

/**
 * Sets the text, with null shown as empty.
 */
fun setTextSafely(textView: TextView, text: CharSequence?) {
    textView.text = text ?: ""
}

/**
 * Sets the progress kept within 0..max.
 */
fun ProgressBar.setProgressSafely(value: Int) {
    progress = value.coerceIn(0, max)
}
