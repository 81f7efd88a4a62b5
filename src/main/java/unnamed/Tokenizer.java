package unnamed;

import java.util.StringTokenizer;

/** Splits a string at its delimiters; tokens may be trimmed and empty ones skipped. */
public class Tokenizer extends StringTokenizer {
    public Tokenizer(String text, String delimiters, boolean returnDelimiters, boolean trim) {
        super(trim ? text.trim() : text, delimiters, returnDelimiters);
    }
}
