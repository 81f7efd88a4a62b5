/*
 * Pairs a value of any type with an ApiResponse in two final fields.
 */
package unnamed;

public class ValueHolder3<T> {
  public final T value;
  public final ApiResponse metadata;

  public ValueHolder3(final T value, final ApiResponse metadata) {
    this.value = value;
    this.metadata = metadata;
  }
}
