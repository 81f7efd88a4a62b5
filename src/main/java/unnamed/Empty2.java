package unnamed;

/**
 * Holds a single static no-op and carries no state.
 */
public final class Empty2 {
  // Intentionally does nothing.
  public static void doNothing() {}
}
