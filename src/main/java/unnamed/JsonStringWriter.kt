/*
 * Builds JSON text in a growable char array: writeName quotes a string and escapes characters by
 * JsonStrings' flag table, while the other writers append raw text. Every write reserves room
 * through reserve first, and position marks the end of the text that toString returns.
 */
package unnamed

class JsonStringWriter : JsonWriter2 {
    private var buffer: CharArray = SecureCharBuffer.allocateBuffer()
    private var position = 0

    override fun writeLong(value: Long) {
        writeValue(value.toString())
    }

    override fun writeName(value: String) {
        ensureCapacity(value.length + 2)
        buffer[position++] = '"'
        value.toCharArray(buffer, position, 0, value.length)

        var breakLoop = false
        var i = position
        val l = value.length + position

        // Fast path: the name is copied unescaped first, then scanned in place; at the first
        // character whose flag is nonzero, writeEscaped rewrites the buffer from that index
        // onward.
        while (i < l) {
            val c = buffer.get(i)
            if (c.code < JsonStrings.getEscapeFlags().size && JsonStrings.getEscapeFlags().get(c.code) != JsonStringWriter.Companion.NOT_ESCAPED) {
                writeEscaped(i - position, i, value)
                breakLoop = true
                break
            }
            ++i
        }
        if (breakLoop) return

        // No escape was needed, so the closing quote goes right after the copy, in the slot
        // reserved by the +2.
        buffer[i] = '"'
        position = i + 1
    }

    override fun writeValue(value: String) {
        val l = value.length
        if (l == 0) return

        // Appends verbatim with no quotes or escaping; an empty string writes nothing.
        ensureCapacity(l)
        value.toCharArray(buffer, position, 0, value.length)
        position += l
    }

    /**
     * Both indexes point at the same first escaped character, one in value and one in buffer, so
     * the text before it stays as already copied.
     */
    fun writeEscaped(firstEscapedChar: Int, currentSize: Int, value: String) {
        var position = currentSize
        for (i in firstEscapedChar..<value.length) {
            position = reserve(position, 2)
            val ch = value.get(i)
            if (ch.code < JsonStrings.getEscapeFlags().size) {
                val escapedType = JsonStrings.getEscapeFlags().get(ch.code)
                if (escapedType != JsonStringWriter.Companion.NOT_ESCAPED) {
                    // Flag 1 takes a whole replacement string from the table; any other nonzero
                    // flag is the char written after a backslash, so a flag equal to 'n' gives
                    // backslash n.
                    if (escapedType == 1.toByte()) {
                        val replacement = JsonStrings.getEscapeReplacements().get(ch.code)!!
                        val newSize = reserve(position, replacement.length)
                        replacement.toCharArray(buffer, newSize, 0, replacement.length)
                        position = newSize + replacement.length
                        this.position = position
                    } else {
                        buffer[position] = '\\'
                        buffer[position + 1] = escapedType.toInt().toChar()
                        position += 2
                        this.position = position
                    }
                } else buffer[position++] = ch
            } else buffer[position++] = ch
        }

        val newSize = reserve(position, 1)
        buffer[newSize] = '"'
        this.position = newSize + 1
    }


    fun ensureCapacity(expected: Int) {
        reserve(this.position, expected)
    }

    /**
     * reserve expected chars in buffer and return position thereof.
     *
     * @param oldSize position from where we expect reserved place.
     * @param additional how many we need to reserve.
     * @return starting position of reserved place (oldSize).
     */
    fun reserve(oldSize: Int, additional: Int): Int {
        val newSize = oldSize + additional
        // Grows when newSize reaches the size, so one slot always stays spare; e.g. size 16,
        // oldSize 10, additional 6 grows to max(16, 20) = 20.
        if (buffer.size <= newSize) {
            buffer = buffer.copyOf(newSize.coerceAtLeast(oldSize * 2))
        }
        return oldSize
    }

    override fun writeChar(value: Char) {
        ensureCapacity(1)
        buffer[position++] = value
    }

    fun recycle() {
        SecureCharBuffer.clearChars(buffer)
    }

    override fun toString(): String {
        return String(buffer, 0, position)
    }

    companion object {
        private const val NOT_ESCAPED: Byte = 0
    }
}
