package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

// Current time in epoch milliseconds; the receiver is not used.
fun Any.nowMillis(): Long = Instant.now().toEpochMilli()

/**
 * True when this instant, seen in zoneId, falls on the date other. A null zoneId throws.
 */
internal inline fun Instant.isSameDate(other: LocalDate, zoneId: ZoneId?) =
    LocalDate.ofInstant(this, zoneId) == other
