/*
 * Turns an epoch-millisecond timestamp, or the current time when none is given, into a j36 value
 * built from calendar fields read in GMT. fromTimestamp makes a GMT calendar with the root locale
 * and passes it to the Calendar extension, which sets the time if given and then reads each field.
 */
package unnamed

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private val gmtTimeZone = TimeZone.getTimeZone("GMT")

fun fromTimestamp(timestamp: Long? = null): j36 {
    val calendar = Calendar.getInstance(gmtTimeZone, Locale.ROOT)
    return calendar.fromCalendar(timestamp)
}

fun Calendar.fromCalendar(timestamp: Long?): j36 {
    timestamp?.let {
        timeInMillis = it
    }

    val offsetInMinutes = get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET)
    val seconds = get(Calendar.SECOND)
    val minutes = get(Calendar.MINUTE)
    val hours = get(Calendar.HOUR_OF_DAY)
    val weekday = get(Calendar.DAY_OF_WEEK)
    val dayOfMonth = get(Calendar.DAY_OF_MONTH)
    val dayOfYear = get(Calendar.DAY_OF_YEAR)
    val month = get(Calendar.MONTH)
    val year = get(Calendar.YEAR)

    return j36(
        seconds,
        minutes,
        hours,
        odf.a((weekday + 5) % 7),
        dayOfMonth,
        dayOfYear,
        wa9.a(month),
        year,
        timeInMillis + offsetInMinutes
    )
}
