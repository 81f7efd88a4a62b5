/*
 * Bit-flag set of line endings held in an Int. combine unions the flags, and contains checks that
 * every flag of the other value is present.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class LineEnding(
    val value: Int,
) {
    /**
     * Example: CR.combine(LF) is 3. Since 3 or 1 is 3, it contains CR, but 3 or 4 is 7, so it does
     * not contain CRLF.
     */
    fun contains(other: LineEnding): Boolean = value or other.value == value

    fun combine(other: LineEnding): LineEnding = LineEnding(value or other.value)

    override fun toString(): String = when (this) {
        CR -> "CR"
        LF -> "LF"
        CRLF -> "CRLF"
        else -> all.filter { contains(it) }.toString()
    }

    companion object {
        val CR: LineEnding = LineEnding(0x00000001)
        val LF: LineEnding = LineEnding(0x00000002)
        val CRLF: LineEnding = LineEnding(0x00000004)
        private val ANY: LineEnding = LineEnding(0x00000007)

        private val all = listOf(
            CR,
            LF,
            CRLF,
        )

    }

}
