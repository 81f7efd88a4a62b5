package unnamed

import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import android.widget.TextView

/**
 * Shows the text as a link (underlined) and calls [onClick] on a tap; taps within half a second of
 * the previous one are ignored.
 */
fun TextView.makeDebouncedLink(onClick: (View) -> Unit) {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    var lastClickAt = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= 500L) {
            lastClickAt = now
            onClick(it)
        }
    }
}
