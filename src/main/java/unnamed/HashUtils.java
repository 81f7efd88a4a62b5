/*
 * Hashes strings with MessageDigest and renders digests as lowercase hex. sha1 and sha512 return
 * an empty string for empty input, and digest returns an empty array for empty input or an unknown
 * algorithm.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class HashUtils {
    public static byte[] digest(String algorithm, String data) {
        if (!StringUtils2.isNotEmpty(algorithm) || !StringUtils2.isNotEmpty(data)) {
            return new byte[0];
        }
        try { 
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // getBytes uses the platform default charset, so for non-ASCII text the hash depends
            // on that charset.
            digest.update(data.getBytes());
            return digest.digest();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return new byte[0];
    }

    public static String toHex(byte[] bytes) { 
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte single : bytes) {
            // & 255 widens the signed byte to 0..255, e.g. byte -1 becomes 255 and prints as ff.
            sb.append(String.format(Locale.US, "%02x", single & 255));
        }
        return sb.toString();
    }

    public static String sha1(String data) {
        if (StringUtils2.isNotEmpty(data)) {
            return toHex(digest("SHA-1", data));
        }
        return "";
    }

    public static String sha512(String data) {
        if (StringUtils2.isNotEmpty(data)) {
            return toHex(digest("SHA-512", data));
        }
        return "";
    }
}
