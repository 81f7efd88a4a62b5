/*
 * Immutable pair of a key and timestamp, with data-class equality and copy.
 */
package unnamed

data class LastRemoved(val key: String,val timeStamp: Long)
