/*
 * Contract for an object that can be cleared with reset and queried with isSet.
 */
package unnamed;

public interface Resettable {

  void reset();

  boolean isSet();
}
