/*
 * Lookup table from ASCII characters to hex digit values, with helpers for bounds-checked lookups
 * and reads.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexDigits {
    public static final byte[] hexValues = new byte[256];

    static {
        // Every entry starts at -1; only the digits, A to F in both cases, and '.' (which gets -4)
        // are overwritten.
        Arrays.fill(hexValues, (byte) -1);
        for (char c = '0'; c <= '9'; c = (char) (c + 1)) {
            hexValues[c] = (byte) (c - '0');
        }
        for (char c = 'A'; c <= 'F'; c = (char) (c + 1)) {
            hexValues[c] = (byte) ((c - 'A') + 10);
        }
        for (char c = 'a'; c <= 'f'; c = (char) (c + 1)) {
            hexValues[c] = (byte) ((c - 'a') + 10);
        }
        for (char c = '.'; c <= '.'; c = (char) (c + 1)) {
            hexValues[c] = -4;
        }
    }

    public static int hexValue(char ch) {
        // Characters at 128 or above return -1 without reading the table; for example, 'b' gives
        // 11.
        if (ch < 128) {
            return hexValues[ch];
        }
        return -1;
    }

    public static char charOrNul(CharSequence chars, int pos, int endPos) {
        if (pos < endPos) {
            return chars.charAt(pos);
        }
        // At or past endPos the NUL character is returned instead of an exception being thrown.
        return 0;
    }
}
