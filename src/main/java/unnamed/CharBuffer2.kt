/*
 * CharSequence over a char array whose visible length is usedLength, which starts at the full
 * array size.
 */
package unnamed

internal class CharBuffer2 internal constructor(
    val buffer: CharArray
) : CharSequence {

    var usedLength: Int = buffer.size

    override fun get(index: Int): Char = buffer[index]
    override val length: Int get() = usedLength
    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        buffer.concatToString(startIndex, minOf(endIndex, length))

    internal fun substring(startIndex: Int, endIndex: Int): String =
        buffer.concatToString(startIndex, minOf(endIndex, length))

    override fun toString(): String = substring(startIndex = 0, endIndex = length)

    fun truncateTo(newSize: Int) {
        // Capped at the array size: with 8 chars, truncateTo(20) gives 8 and truncateTo(3) gives
        // 3.
        usedLength = minOf(buffer.size, newSize)
    }
}
