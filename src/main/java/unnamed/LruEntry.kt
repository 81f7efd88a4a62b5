/*
 * Key-value pair stamped, by default, with its creation time in milliseconds.
 */
package unnamed

data class LruEntry(
    val key: String,
    val value: String,
    val timestamp: Long = System.currentTimeMillis()
)
