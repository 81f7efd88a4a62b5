package unnamed;

/** Null-safe string checks. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean hasLength(String value) {
        return isNotEmpty(value);
    }
}
