package unnamed;

/** State checks of the injectable base classes. */
public final class vma extends PreconditionChecks {
  private vma() {
  }
}
