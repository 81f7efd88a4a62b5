package unnamed;

/** Argument and state checks of the injectable base classes. */
public class PreconditionChecks {
  protected PreconditionChecks() {
  }

  /** Throws IllegalStateException with the message when the condition is false. */
  public static void checkState(boolean condition, String message) {
    if (!condition) {
      throw new IllegalStateException(message);
    }
  }

  public static void check(boolean condition, String message) {
    checkState(condition, message);
  }

  public static void d(boolean condition, String message) {
    checkState(condition, message);
  }

  /** Throws IllegalArgumentException with the message when the condition is false. */
  public static void checkArgument(boolean condition, String message) {
    if (!condition) {
      throw new IllegalArgumentException(message);
    }
  }
}
