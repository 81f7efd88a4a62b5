package unnamed

/**
 * Where a dragged floating view was released: nowhere special, on the dismiss target, or on the
 * target that turns the feature off.
 */
enum class DraggingZone {
    NONE,
    DISMISS,
    DISABLE,
}
