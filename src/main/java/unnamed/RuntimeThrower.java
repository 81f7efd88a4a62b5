package unnamed;

public final class RuntimeThrower {
    public static void throwRuntime(String message) {
        // Always throws, with the given message.
        throw new RuntimeException(message);
    }
}
