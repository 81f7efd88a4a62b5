/*
 * Wraps a ByteSource in ByteSourceAdapter so it can be used as a ByteSource2.
 */
package unnamed

public fun ByteSource.asFlow(): ByteSource2 = ByteSourceAdapter(this)
