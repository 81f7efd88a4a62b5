package unnamed;

/** Unchecked casts of an injectable base class to its concrete class. */
public final class UnsafeCasts2 extends ComponentCreator2 {
  private UnsafeCasts2() {
  }
}
