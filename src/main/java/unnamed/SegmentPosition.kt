/*
 * Names the three positions of a segment: start, middle or end.
 */
package unnamed

enum class SegmentPosition {
    Start,
    Middle,
    End
}
