package unnamed

/**
 * Entries with the running count of positions up to each one.
 */
interface PositionTable {
    val absoluteCount: IntArray
    val entries: List<Any?>
}
