/*
 * Holds one public, non-final static string used as a token prefix.
 */
package unnamed;

public final class AdSdkConstants {
    public static String TOKEN_PREFIX = "u3f";
}
