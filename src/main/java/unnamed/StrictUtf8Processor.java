/*
 * UTF-8 codec for pog that rejects malformed input on decode and delegates encoding to pog.b.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StrictUtf8Processor extends pog {
    @Override
    public final String a(byte[] data, int offset, int length) {
        String str = new String(data, offset, length, StandardCharsets.UTF_8);
        // Only decoded text containing U+FFFD pays for the re-encode check. A genuine U+FFFD
        // round-trips unchanged, while a lone 0xFF byte re-encodes to three bytes and is rejected.
        if (str.indexOf('\ufffd') >= 0 && !Arrays.equals(str.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(data, offset, offset + length))) {
            AdExceptionThrower.throwAdException("Protocol message had invalid UTF-8.");
            return null;
        }
        return str;
    }

    @Override
    public final int a(String str, byte[] bytes, int offset, int length) {
        return pog.b(str, bytes, offset, length);
    }
}
