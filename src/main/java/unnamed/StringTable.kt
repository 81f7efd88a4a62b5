package unnamed

/**
 * The table of the app's hidden strings. The encoded table is not in the first commit and is not restored, so no
 * entry can be read: every hidden string reads as empty.
 */
object StringTable {
    fun decodeString(id: Long): String = ""
}
