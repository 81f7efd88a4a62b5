package unnamed;

/** Unchecked casts of an injectable base class to its concrete class. */
public final class lte extends ComponentCreator2 {
  private lte() {
  }
}
