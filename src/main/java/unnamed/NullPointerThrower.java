package unnamed;

/** Throws the NullPointerException that a binding raises when a required view is missing. */
public final class NullPointerThrower {

  private NullPointerThrower() {
  }

  public static void throwWithMessage(String message) {
    throw new NullPointerException(message);
  }
}
