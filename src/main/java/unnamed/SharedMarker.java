/*
 * Marker interface adding nothing to MarkerBase, which it extends.
 */
package unnamed;

public interface SharedMarker extends MarkerBase {}
