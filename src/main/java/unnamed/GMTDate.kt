/*
 * Holds a serializable date as separate calendar fields plus a timestamp. Ordering and the epoch
 * constant both rest on that timestamp.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class GMTDate(val seconds: Int, val minutes: Int, val hours: Int, val dayOfWeek: Weekday,
                   val dayOfMonth: Int, val dayOfYear: Int, val month: Month, val year: Int,
                   val timestamp: Long) : Comparable<GMTDate> {

    /**
     * Ordering looks only at timestamp; the calendar fields play no part.
     */
    override fun compareTo(other: GMTDate): Int {
        return timestamp.compareTo(other.timestamp)
    }

    companion object {
        val UNIX_EPOCH: GMTDate = DateTimeConverter.fromTimestamp(0L)
    }
}
