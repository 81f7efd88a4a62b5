/*
 * Enumerates every token in a series of strings, splitting each string with the given delimiters
 * and trimming each token before returning it. hasMoreElements moves on to the next string that
 * has tokens and keeps its tokenizer in currentTokenizer, which nextElement then reads. Because
 * nextElement calls hasMoreElements itself, it works without a prior check.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class TrimmedTokenEnumeration implements Enumeration {
    public final Enumeration tokens;
    public final String delimiters;
    public Tokenizer currentTokenizer;
    public final TokenParser parser;

    public TrimmedTokenEnumeration(TokenParser parser, Enumeration tokens, String delimiters) {

        this.parser = parser;
        this.tokens = tokens;
        this.delimiters = delimiters;
        this.currentTokenizer = null;
    }

    // We keep lazily trying to build tokenizer streams from the token supply
    // until we either found one with more tokens or no tokens.

    @Override
    public boolean hasMoreElements() {
        if (currentTokenizer != null && currentTokenizer.hasMoreElements())
            return true;

        while (tokens.hasMoreElements()) {
            // Each source element must be a String, or this cast throws ClassCastException.
            currentTokenizer = new Tokenizer((String) tokens.nextElement(), delimiters, false, false);
            if (currentTokenizer.hasMoreElements())
                return true;
        }
        // Cleared once the source runs out, so later calls go straight to the source check.
        currentTokenizer = null;
        return false;
    }

    @Override
    public Object nextElement() throws NoSuchElementException {
        if(hasMoreElements()) {
            String result = (String) currentTokenizer.nextElement();
            // A null token is passed through unchanged instead of being trimmed.
            if (result != null)
                return result.trim();
            else
                return result;
        }
        // Reached only when no token is left; null comes back only if
        // EnumerationErrors.noSuchElement returns normally.
        EnumerationErrors.noSuchElement();
        return null;
    }
}
