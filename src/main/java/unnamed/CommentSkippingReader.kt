package unnamed

/**
 * An abstraction of JSON reader that skips comments in the input stream.
 */
internal class CommentSkippingReader(source: String) : StringJsonReader(source) {

    /**
     * Returns the new position, which equals source.length when only whitespace and comments
     * remain; when currentPosition is -1 it returns -1 without scanning.
     */
    override fun skipWhitespace(): Int {
        var cpos = this.currentPosition
        if (cpos != -1) {
            val source = this.source
            while (cpos < source.length) {
                val ch = source[cpos]
                when {
                    ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t' -> Unit
                    // A slash starts a comment only when another character follows it; a trailing
                    // slash, or a slash before any other character, stops the scan on the slash
                    // itself.
                    ch == '/' && cpos + 1 < source.length -> {
                        val nch = source[cpos + 1]
                        cpos = when (nch) {
                            '*' -> {
                                val end = source.indexOf(string = "*/", startIndex = cpos + 2)
                                if (end == -1) {
                                    currentPosition = source.length

                                    @Suppress("ObjectPropertyNaming")
                                    val MISSING_COMMENT_END = "Expected end of the block comment: \"*/\", but had EOF instead"
                                    fail(MISSING_COMMENT_END)
                                }
                                end + 1
                            }
                            '/' -> {
                                val end = source.indexOf(char = '\n', startIndex = cpos + 2)
                                // Points at the newline, or at the last character when no newline
                                // follows, so the ++cpos below moves past the newline or to
                                // source.length.
                                if (end == -1) source.length - 1 else end
                            }
                            else -> {
                                break
                            }
                        }
                    }
                    else -> {
                        break
                    }
                }
                ++cpos
            }

            this.currentPosition = cpos
        }
        return cpos
    }

    override fun hasNextValue(): Boolean {
        val cpos = skipWhitespace()
        return cpos < source.length && cpos != -1 && isValueStart(source[cpos])
    }

    override fun nextTokenType(): Byte {
        val source = this.source
        val cpos = skipWhitespace()
        if (cpos >= source.length || cpos == -1) return 10
        // Consumes the token character, while peekByte below leaves the position on it.
        currentPosition = cpos + 1
        return TokenTypes.fromChar(ch = source[cpos])
    }

    override fun peekByte(): Byte {
        val source = this.source
        val cpos = skipWhitespace()
        if (cpos >= source.length || cpos == -1) return 10
        currentPosition = cpos
        return TokenTypes.fromChar(ch = source[cpos])
    }

    override fun expectChar(ch: Char) {
        val cpos = skipWhitespace()
        val source = this.source
        if (cpos >= source.length || cpos == -1) {
            // End of input here sets the position to -1 before the expected character is reported.
            currentPosition = -1
            failExpected(ch)
        }
        val nextChar = source[cpos]
        // The character is consumed before the comparison, so the position has moved even when it
        // does not match.
        currentPosition = cpos + 1
        if (nextChar != ch) failExpected(ch)
    }
}
