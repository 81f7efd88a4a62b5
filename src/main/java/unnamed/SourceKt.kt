package unnamed

/** Returns true if there are no more bytes in this source. */
public fun ByteSource2.isEmpty(): Boolean = exhausted()
