/*
 * Wraps a ValueSource in dy0, throwing NullPointerException for null.
 */
package unnamed;

public abstract class ValueWrappers {
  public static ads_mobile_sdk.dy0 wrap(ValueSource value) {
    if (value == null) {
      throw new NullPointerException();
    } else {
      return new ads_mobile_sdk.dy0(value);
    }
  }
}
