package unnamed;

public final class IllegalArgumentThrower {
    public static void throwWithValue(String str, int i) {
        // Always throws; str is followed directly by i, so "size: " and 5 give "size: 5".
        throw new IllegalArgumentException(new StringBuilder(str).append(i).toString());
    }
}
