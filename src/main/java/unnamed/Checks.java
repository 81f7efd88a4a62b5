package unnamed;

/** State checks of the injectable base classes. */
public final class Checks extends PreconditionChecks {
  private Checks() {
  }
}
