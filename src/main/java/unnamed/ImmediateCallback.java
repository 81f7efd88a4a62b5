/*
 * CallbackBase subclass that always passes false as the base constructor's third argument.
 */
package unnamed;

public final class ImmediateCallback extends CallbackBase {
  public ImmediateCallback(Object target, Conversion conversion) {
    super(target, conversion, false);
  }
}
