package unnamed;

/**
 * Concatenates prefix, first and second, then always throws IllegalStateException with that
 * message.
 */
public final class StateErrors {
  public static void throwIllegalState(String prefix, Object first, Object second) {
    throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
  }
}
