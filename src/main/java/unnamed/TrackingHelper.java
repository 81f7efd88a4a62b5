/*
 * Holds a static init method whose body is empty, so calling it has no effect.
 */
package unnamed;

public final class TrackingHelper {

  public static void init() {
  }
}
