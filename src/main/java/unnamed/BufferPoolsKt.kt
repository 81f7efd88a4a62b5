/*
 * Two object pools capped at 1000 instances each, plus a helper that writes a KeyValueTable one
 * line per entry.
 */
package unnamed

val intArrayPool = object : LimitedObjectPool<IntArray>(1000) {
    // Refilling with -1 when cleaned makes a reused array look the same as a new one from
    // create().
    override fun clean(instance: IntArray) = super.clean(instance.apply { fill(-1) })
    override fun create() = IntArray(768) { -1 }
}

val objectPool = object : LimitedObjectPool<ValidIndexTracker>(1000) {
    override fun create(): ValidIndexTracker = ValidIndexTracker()
    // Releasing chunks during cleaning means a pooled tracker holds no chunks while it waits to be
    // reused.
    override fun clean(instance: ValidIndexTracker): ValidIndexTracker = super.clean(instance.apply { releaseChunks() })
}

/**
 * Writes every entry as "key => value", one per line, each line prefixed with [indent].
 */
fun KeyValueTable.dumpTo(indent: String, out: Appendable) {
    for (index in entryIndices()) {
        out.append(indent)
        out.append(keyAt(index))
        out.append(" => ")
        out.append(valueAt(index))
        out.append("\n")
    }
}
