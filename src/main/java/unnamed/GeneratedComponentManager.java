package unnamed;

/** Gives access to a generated component. */
public interface GeneratedComponentManager<T> {
  /**
   * Returns the component. Whether it is created or reused is left to implementations.
   */
  T generatedComponent();
}
