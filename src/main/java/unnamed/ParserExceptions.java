/*
 * Always throws a ParserException whose message is str followed by i, e.g. "size " and 4 give
 * "size 4".
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserExceptions {
    public static void throwParserError(String str, int i) throws ParserException {
        throw new ParserException(new StringBuilder(str).append(i).toString());
    }
}
