package unnamed

/**
 * True for a null or empty array (e.g. the widget ids of an update request).
 */
fun IntArray?.isNullOrEmptyArray(): Boolean = this == null || this.isEmpty()
