package unnamed

/**
 * A timestamp past 9,999,999,999 (year 2286 in seconds) is read as milliseconds and cut to
 * seconds; a smaller one is already in seconds and stays.
 */
fun Long.normalizeToSeconds(): Long =
    if (this > 9_999_999_999L) this / 1000L else this
