/*
 * Helpers for writing names and strings in a text syntax. Characters that TextSyntax.needsEscape
 * flags get a backslash, and strings that escaping cannot fix are quoted. Other helpers join
 * quoted strings for display and classify an identifier by its characters.
 */
package unnamed;

import java.util.Collection;

public final class StringEscapes {
    /**
     * Copies lazily: the builder is made only at the first character that needs escaping, with the
     * prefix before it copied in. Input that needs nothing comes back as the same String; if '!'
     * needed escaping, a!b would give a\!b.
     */
    public static String escape(String s) {
        StringBuilder sb = null;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (TextSyntax.needsEscape(ch)) {
                if (sb == null) {
                    StringBuilder sb2 = new StringBuilder(s.length() + 8);
                    sb2.append(s, 0, i);
                    sb = sb2;
                }
                sb.append('\\');
            }
            if (sb != null) {
                sb.append(ch);
            }
        }
        return sb == null ? s : sb.toString();
    }

    /**
     * An empty collection gives an empty string; items are joined with a comma and a space.
     */
    public static String join(Collection<String> collection) {
        StringBuilder sb = new StringBuilder();
        for (String str : collection) {
            if (sb.length() != 0) {
                sb.append(", ");
            }
            sb.append(TextSyntax.quoteForDisplay(str));
        }
        return sb.toString();
    }

    /**
     * The first underscore or ASCII capital letter decides the result: an underscore gives 11, a
     * capital gives 12, and neither gives 10. So A_b gives 12 and a_B gives 11.
     */
    public static int identifierKind(String s) {
        int length = s.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            char ch = s.charAt(i);
            if (ch == '_') {
                return 11;
            }
            if (isUpperAscii(ch)) {
                return 12;
            }
            i++;
        }
        return 10;
    }

    public static boolean isUpperAscii(char c) {
        return c >= 'A' && c <= 'Z';
    }

    public static String escapeSlashes(String s) {
        return escape(s);
    }

    public static String escapeBackslashes(String s) {
        return escape(s);
    }

    /**
     * Scans the string once. A character that is not valid at its position, other than @, moves
     * the state from 0 to 92 if needsEscape accepts it; otherwise the state becomes 34 and the
     * scan stops. A valid identifier, or an empty string, comes back unchanged. A string whose
     * only invalid characters are escapable goes through escape, and any other string goes through
     * TextSyntax.quote.
     */
    public static String quoteIfNeeded(String s) {
        // 0: usable as is, 92: needs backslash escapes, 34: needs quoting
        int i = 0;
        for (int i2 = 0; i2 < s.length(); i2++) {
            char ch = s.charAt(i2);
            if ((i2 == 0 ? !TextSyntax.isIdentifierStart(ch) : !TextSyntax.isIdentifierPart(ch)) && ch != '@') {
                if ((i == 0 || i == 92) && TextSyntax.needsEscape(ch)) {
                    i = 92;
                } else {
                    i = 34;
                    break;
                }
            }
        }
        if (i != 0) {
            if (i == 34) {
                return TextSyntax.quote(s);
            }
            if (i == 92) {
                return escape(s);
            }
            throw new UnreachableException();
        }
        return s;
    }
}
