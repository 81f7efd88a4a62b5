package unnamed;

/** Reports a failed assertion. */
public final class Assert {
    private Assert() {}

    public static void reportFailure() {
        throw new AssertionError();
    }
}
