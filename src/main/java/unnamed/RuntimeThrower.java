package unnamed;

public final class RuntimeThrower {
    public static void throwRuntime(String str) {
        // Always throws, with str as the message.
        throw new RuntimeException(str);
    }
}
