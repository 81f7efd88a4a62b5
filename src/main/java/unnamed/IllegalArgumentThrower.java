package unnamed;

public final class IllegalArgumentThrower {
    public static void throwWithValue(String prefix, int value) {
        // Always throws; prefix is followed directly by value, so "size: " and 5 give "size: 5".
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }
}
