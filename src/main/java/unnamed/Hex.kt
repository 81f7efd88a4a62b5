/*
 * Converts a single hex character to its value 0 to 15, accepting either letter case and throwing
 * NumberFormatException otherwise.
 */
package unnamed

internal fun decodeHexDigit(c: Char): Int = hexDigitValue(c)

/**
 * Letters are offset by 10 after subtracting the base letter, so 'c' and 'C' both give 12.
 */
internal fun hexDigitValue(c: Char): Int = when (c) {
    in '0'..'9' -> c.code - '0'.code
    in 'a'..'f' -> c.code - 'a'.code + 10
    in 'A'..'F' -> c.code - 'A'.code + 10
    else -> {
        invalidChar("Unexpected hex digit: ", c)
        0
    }
}

internal fun invalidChar(message: String, c: Char): Nothing = throw NumberFormatException(message + c)
