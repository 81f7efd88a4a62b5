/*
 * Builds lookup tables and helpers for writing strings as JSON string literals. The tables hold
 * escape replacements for characters below 0x5d and a matching flag table. appendEscaped wraps a
 * string in quotes and escapes it. A case-insensitive boolean parser sits alongside.
 */
package unnamed

// Escape sequences for characters below 0x5d; null means the character is written as is.
private val ESCAPE_REPLACEMENTS: Array<String?> = arrayOfNulls<String>(0x5d).also {
    for (i in 0x00..0x1f) {
        it[i] = buildString {
            append("\\u")
            append(toHexChar(i shr 12))
            append(toHexChar(i shr 8))
            append(toHexChar(i shr 4))
            append(toHexChar(i))
        }
    }
    it['"'.code] = "\\\""
    it['\\'.code] = "\\\\"
    it['\t'.code] = "\\t"
    it['\b'.code] = "\\b"
    it['\n'.code] = "\\n"
    it['\r'.code] = "\\r"
    it['\u000C'.code] = "\\f"
}

private val ESCAPE_FLAGS = ByteArray(0x5d).apply {
    for (i in 0x00..0x1f) {
        this[i] = 1
    }
    this['"'.code] = '"'.code.toByte()
    this['\\'.code] = '\\'.code.toByte()
    this['\t'.code] = 't'.code.toByte()
    this['\b'.code] = 'b'.code.toByte()
    this['\n'.code] = 'n'.code.toByte()
    this['\r'.code] = 'r'.code.toByte()
    this['\u000C'.code] = 'f'.code.toByte()
}

val escapeFlags: ByteArray
    get() = ESCAPE_FLAGS

val escapeReplacements: Array<out String?>
    get() = ESCAPE_REPLACEMENTS

private fun toHexChar(value: Int): Char {
    val digit = value and 0xf
    return when {
        digit < 0xa -> ('0'.code + digit).toChar()
        else -> ('a'.code + (digit - 0xa)).toChar()
    }
}

internal fun StringBuilder.appendEscaped(value: String) {
    append('"')
    // last is the start of the run not yet copied. For "a\nb", index 1 copies "a", adds \n and
    // sets last to 2; the tail "b" is copied after the loop.
    var last = 0
    for (i in value.indices) {
        val char = value[i]
        val replacement =
            if (char.code < ESCAPE_REPLACEMENTS.size) ESCAPE_REPLACEMENTS[char.code] else null
        if (replacement != null) {
            append(value, last, i)
            append(replacement)
            last = i + 1
        }
    }
    when {
        // last stays 0 only when nothing was escaped, so the whole string is copied at once.
        last != 0 -> append(value, last, value.length)
        else -> append(value)
    }
    append('"')
}

internal fun String.parseBooleanOrNull(): Boolean? = when {
    // Ignores case: "TRUE" gives true, while "yes" gives null.
    equals("true", ignoreCase = true) -> true
    equals("false", ignoreCase = true) -> false
    else -> null
}
