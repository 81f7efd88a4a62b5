/*
 * Formats a Date as a short time string, such as hours and minutes, in the device's default
 * locale.
 */
package unnamed

import android.content.Context

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class TimeFormatter @Inject constructor(
    private val appContext: Context,
) {
    private val dateFormat = SimpleDateFormat("MMM dd, ", Locale.getDefault())
    /**
     * A new formatter is made on each call, so the default locale is read again every time.
     */
    fun formatTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
}
