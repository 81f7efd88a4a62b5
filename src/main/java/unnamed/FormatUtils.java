package unnamed;

/** Prefixes of formatted values. */
public final class FormatUtils {
    private FormatUtils() {}

    /** The sign of a number's text: "-" for a negative one, "+" otherwise. */
    public static String prefixFor(String value) {
        return value.startsWith("-") ? "-" : "+";
    }
}
