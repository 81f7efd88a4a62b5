/*
 * Formats milliseconds as elapsed time; for example, 65999 ms becomes "01:05".
 */
package unnamed

import android.text.format.DateUtils

fun Long.formatDuration(): String =
    DateUtils.formatElapsedTime(this / 1000L)
