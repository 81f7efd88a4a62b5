package unnamed;

/**
 * Static utility methods for checking method arguments.
 */
public final class ArgumentChecks2 {

    /**
     * Fail, producing the given message.
     */
    public static void fail(String message)
    {
        throw new IllegalArgumentException(message);
    }
}
