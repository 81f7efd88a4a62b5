/*
 * Interface that adds no members to BaseMarker, so it only tags the types that implement it.
 */
package unnamed;

public interface ExtendedMarker extends BaseMarker {
}
