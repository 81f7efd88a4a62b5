package unnamed

/**
 * The table of the app's hidden strings. It holds no entries: every hidden string reads as empty.
 */
object StringTable {
    fun decodeString(id: Long): String = ""
}
