/*
 * Creates a ValueDecoder for a JavaTypeRef, or throws InvalidValueException.
 */
package unnamed;

public interface RequestFactory {
  ValueDecoder<?> create(DecodingContext ctx, JavaTypeRef type)
      throws InvalidValueException;
}
