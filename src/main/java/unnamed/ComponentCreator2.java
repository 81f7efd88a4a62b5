package unnamed;

/**
 * Unchecked casts of an injectable base class to the concrete class that extends it, whose
 * members the component injects.
 */
public class ComponentCreator2 {
  protected ComponentCreator2() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T unsafeCast(Object instance) {
    return (T) instance;
  }

  public static <T> T cast(Object instance) {
    return unsafeCast(instance);
  }

  public static <T> T unwrap(Object instance) {
    return unsafeCast(instance);
  }

  public static <T> T castActivity(Object instance) {
    return unsafeCast(instance);
  }

  public static <T> T createComponent(Object instance) {
    return unsafeCast(instance);
  }

  public static <T> T create(Object instance) {
    return unsafeCast(instance);
  }

  public static <T> T a(Object instance) {
    return unsafeCast(instance);
  }
}
