package unnamed;

/** Unchecked casts of an injectable base class to its concrete class. */
public final class Casts extends ComponentCreator2 {
  private Casts() {
  }
}
