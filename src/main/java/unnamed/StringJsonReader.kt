/*
 * A JSON lexer that reads directly from an in-memory string. currentPosition indexes into source,
 * and -1 marks a reader that has run past the input or failed an expectation. nextTokenType
 * advances past the character it classifies and returns 10 at the end of input. Whitespace is
 * space, newline, carriage return and tab throughout.
 */
package unnamed

public open class StringJsonReader(
    public override val source: String
) : JsonLexer() {
    // The position is restored afterwards, so the matching value is only peeked.
    override fun consumeMatchingName(keyToMatch: String, isLenient: Boolean): String? {
        val current = currentPosition
        try {
            if (nextTokenType() == 6.toByte() && peekString(isLenient) == keyToMatch) {
                discardPeeked()
                return if (nextTokenType() == 5.toByte()) {
                    peekString(isLenient)
                } else {
                    null
                }
            }
            return null
        } finally {
            // Restoring the position and discarding any peeked string runs on every path,
            // including a match, so the caller's cursor never moves.
            currentPosition = current
            discardPeeked()
        }
    }

    /**
     * Any position at or past the end maps to -1, the same marker used for an exhausted reader.
     */
    public override fun validIndex(position: Int): Int {
        if (position < source.length) {
            return position
        }
        return -1
    }

    override fun skipWhitespace(): Int {
        var i = currentPosition
        if (i == -1) return i

        val s = source;
        while (i < s.length && (s[i] == ' ' || s[i] == '\n' || s[i] == '\r' || s[i] == '\t')) i++
        this.currentPosition = i
        return i
    }

    /**
     * Besides answering, this moves currentPosition past leading whitespace.
     */
    public override fun hasNextValue(): Boolean {
        var i = currentPosition
        if (i == -1) return false
        val s = source;
        while (i < s.length && (s[i] == ' ' || s[i] == '\n' || s[i] == '\r' || s[i] == '\t')) i++
        this.currentPosition = i
        if (i >= s.length) return false
        return isValidValueStart(s[i])
    }

    override fun readQuotedString(): String {
        this.expectChar('"')
        val start = currentPosition
        // When there is no backslash before the closing quote, the text is sliced directly. For
        // source "ab" with the quotes, start is 1, the closing quote is at 3, the result is ab,
        // and the position becomes 4. Otherwise consumeString handles the escapes.
        val curPosLength = source.indexOf('"', start)
        if (curPosLength == -1) {
            // Char sequence is exhausted, so the string is unclosed
            consumeStringLenient()
            fail("Expected ${TokenTypes.tokenDescription(1)}, but had '${if (currentPosition == source.length || currentPosition < 0) "EOF" else source[currentPosition]}' instead", currentPosition)
        }

        for (i in start..<curPosLength) {
            if (source[i] == '\\') {
                return consumeString(source, currentPosition, i)
            }
        }
        currentPosition = curPosLength + 1
        return source.substring(start, curPosLength)
    }

    public override fun nextTokenType(): Byte {
        val l = source
        // The post-increment leaves the position just after the classified character.
        while (currentPosition != -1) {
            if (currentPosition >= l.length) {
                // At the end of input, the position is clamped to the length, so later calls keep
                // returning 10.
                currentPosition = l.length
                return 10
            }
            val c = l[currentPosition++]
            if (c != ' ' && c != '\n' && c != '\r' && c != '\t') {
                return TokenTypes.charToTokenClass(c)
            }
        }

        currentPosition = l.length
        return 10
    }

    override fun expectChar(expected: Char) {
        // Expecting a character from an exhausted reader fails at once. Running out of input while
        // searching sets -1 before failing.
        if (currentPosition == -1) unexpectedToken(expected)

        val l = source
        while (currentPosition < l.length) {
            val c = l[currentPosition++]
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue

            if (c != expected) unexpectedToken(expected)
            return
        }

        currentPosition = -1
        unexpectedToken(expected)
    }
}
