/*
 * Marker implementation with no members.
 */
package unnamed;

public final class NullMarker implements Marker {
}
