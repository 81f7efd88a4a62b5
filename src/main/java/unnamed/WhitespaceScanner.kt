/*
 * Advances from pos past whitespace up to limit and returns the first non-whitespace index, or
 * limit if every character is blank; when pos ≥ limit, pos comes back unchanged.
 */
package unnamed

object WhitespaceScanner {

    fun skipWhitespace(text: CharSequenceText, pos: Int, limit: Int): Int {
        var index = pos
        while (index < limit) {
            val c = text.charAt(index)
            if (c.isWhitespace() || c == '\t') {
                index++
            } else {
                break
            }
        }
        return index
    }

}
