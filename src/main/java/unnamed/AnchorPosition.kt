/*
 * Places something before or after a given Anchor, or at the end.
 */
package unnamed

sealed class AnchorPosition {
    class BeforeAnchor(val relativeTo: Anchor) : AnchorPosition()
    class AfterAnchor(val relativeTo: Anchor) : AnchorPosition()
    data object Last : AnchorPosition()
}
