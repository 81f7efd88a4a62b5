package unnamed

internal val hexDigits = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
)

internal fun utf8Size(bytes: ByteArray, codePointCount: Int): Int =
    utf8PrefixSize(bytes, codePointCount)

/**
 * Returns the number of UTF-16 chars taken by the first [codePointCount] code points of the
 * UTF-8 bytes [s], or -1 if those contain a control character other than a line break, or a
 * malformed or replacement character.
 */
internal fun utf8PrefixSize(s: ByteArray, codePointCount: Int): Int {
    val utf8Size = s.size
    var index = 0
    var result = 0

    var currCodePoint = 0
    while (index < utf8Size) {
        // Bytes are sign-extended, so lead bytes are negative and the shifts below match their
        // high-bit patterns, e.g. 0xC3 is -61, and -61 shr 5 == -2.
        val utf8Size00 = s[index].toInt()
        // Malformed or truncated sequences decode to the replacement character U+FFFD.
        var utf8Size01 = 0xfffd
        var byteCount = 1
        when {
            utf8Size00 >= 0 -> {
                // A 7-bit code point in 1 byte.
                utf8Size01 = utf8Size00
            }

            utf8Size00 shr 5 == -2 -> {
                // A code point in 2 bytes; overlong forms are rejected.
                if (index + 1 < utf8Size) {
                    val b1 = s[index + 1].toInt()
                    if ((b1 and 0xc0) == 0x80) {
                        // The xor removes the sign extension and the continuation and lead-byte
                        // markers: C3 A9 gives 0xE9.
                        val decoded = (utf8Size00 shl 6) xor b1 xor 0xf80
                        if (decoded >= 0x80) {
                            utf8Size01 = decoded
                            byteCount = 2
                        }
                    }
                }
            }

            utf8Size00 shr 4 == -2 -> {
                // A code point in 3 bytes; overlong forms and surrogates are rejected.
                if (index + 2 < utf8Size) {
                    val b1 = s[index + 1].toInt()
                    val b2 = s[index + 2].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80) {
                        val decoded = (utf8Size00 shl 12) xor (b1 shl 6) xor b2 xor 0xfffe1f80.toInt()
                        if (decoded >= 0x800 && decoded !in 0xd800..0xdfff) {
                            utf8Size01 = decoded
                            byteCount = 3
                        }
                    }
                }
            }

            utf8Size00 shr 3 == -2 -> {
                // A supplementary code point in 4 bytes; out-of-range, surrogate and overlong forms are rejected.
                if (index + 3 < utf8Size) {
                    val b1 = s[index + 1].toInt()
                    val b2 = s[index + 2].toInt()
                    val b3 = s[index + 3].toInt()
                    if ((b1 and 0xc0) == 0x80 && (b2 and 0xc0) == 0x80 && (b3 and 0xc0) == 0x80) {
                        val decoded = (utf8Size00 shl 18) xor (b1 shl 12) xor (b2 shl 6) xor b3 xor 0x381f80
                        if (decoded <= 0x10ffff && decoded !in 0xd800..0xdfff && decoded >= 0x10000) {
                            utf8Size01 = decoded
                            byteCount = 4
                        }
                    }
                }
            }
        }

        // Counting stops before the code point at codePointCount is checked, so that code point is
        // never validated; a count of 0 returns 0.
        if (currCodePoint++ == codePointCount) return result

        // Control characters other than line breaks, and the replacement character, are rejected.
        if (utf8Size01 != '\n'.code && utf8Size01 != '\r'.code &&
            (utf8Size01 in 0..31 || utf8Size01 in 127..159) || utf8Size01 == 0xfffd
        ) {
            return -1
        }

        // Code points outside the BMP take two UTF-16 chars.
        result += if (utf8Size01 < 0x10000) 1 else 2
        index += byteCount
    }

    // Reached when the bytes hold no more than codePointCount code points; all of them are
    // counted.
    return result
}

internal fun ByteSource3.writeTo(sink: Buffer2, offset: Int, byteCount: Int) {
    sink.write(bytes(), offset, byteCount)
}
