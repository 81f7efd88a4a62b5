/*
 * Always throws a ParserException built as the prefix, then the value, then " not supported", e.g.
 * prefix "Rate " with 7 gives "Rate 7 not supported".
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserExceptions3 {
    public static void throwUnsupported(String prefix, long value) throws ParserException {
        throw new ParserException(new StringBuilder(prefix).append(value).append(" not supported").toString());
    }
}
