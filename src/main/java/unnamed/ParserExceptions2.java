/*
 * Always throws a ParserException whose message is the given text followed by the decimal value.
 */
package unnamed;

import com.mbridge.msdk.playercommon.exoplayer2.ParserException;

public final class ParserExceptions2 {
    public static void throwParserException(String message, int value) throws ParserException {
        throw new ParserException(new StringBuilder(message).append(value).toString());
    }
}
