package unnamed;

import java.util.Vector;

public class AttributeTokenizer {
    /**
     * Pushed-back tokens are served, last in first out, before any more input is scanned.
     */
    public Vector pushedBack = new Vector();
    public int position = 0;
    public String text;
    public int length;


    /**
     * text must be non-null; its length is cached once.
     */
    public AttributeTokenizer(String text) {
        this.text = text;
        this.length = text.length();
    }

    // Are there any more tokens available?
    public boolean hasMoreTokens() {
        if (pushedBack.size() > 0) return true;
        // Checking for more tokens also moves position past whitespace.
        skipWhitespace();
        return position < length;
    }

    // Return next token. This is either an equal sign,
    // a quoted string, or a run of consecutive characters
    // terminated by whitespace or an equal sign.
    public String nextToken() {
        int size = pushedBack.size();

        if (size > 0) {
            String token = (String) pushedBack.elementAt(size - 1);
            pushedBack.removeElementAt(size - 1);
            return token;
        }

        skipWhitespace();
        if (position < length) {
            int startPosition = position;
            char currentChar = text.charAt(position);

            if (currentChar == '"') {
                // Quoted literal
                position++;
                boolean containsQuote = false;
                while (position < length) {
                    currentChar = text.charAt(position++);
                    // A backslash skips the next character, so an escaped quote does not end the
                    // literal.
                    if (currentChar == '\\') {
                        if (position < length) position++;
                        containsQuote = true;
                        continue;
                    }
                    if (currentChar != '"') continue;
                    if (containsQuote) {
                        // Strip the escape backslashes from the quoted string
                        StringBuffer tmpBuf = new StringBuffer();
                        // Drops the backslashes between the quotes: the input "a\"b" yields a"b.
                        for (int n = startPosition + 1; n < position - 1; n++) {
                            currentChar = text.charAt(n);
                            if (currentChar != '\\') tmpBuf.append(currentChar);
                        }
                        return tmpBuf.toString();
                    }
                    // With no escapes the content between the quotes is returned as is, so ""
                    // gives an empty token.
                    return text.substring(startPosition + 1, position - 1);
                }
            } else if ("=".indexOf(currentChar) >= 0) {
                // Equal sign
                position++;
            } else {
                // Process until white space or equal sign
                while (position < length &&
                        "=".indexOf(text.charAt(position)) < 0 && !Character.isWhitespace(text.charAt(position))) {
                    position++;
                }
            }
            // An unterminated quote also ends here and returns everything from the opening quote
            // onward, quote included.
            return text.substring(startPosition, position);
        }

        // End of input.
        IteratorUtils.noSuchElement();
        return null;
    }

    // Skip any white space.
    public final void skipWhitespace() {
        while (position < length && Character.isWhitespace(text.charAt(position))) position++;
    }

}
