package unnamed

/**
 * Whether sticky headers are drawn below or above the list items.
 */
enum class DrawOrder {
    UnderItems,
    OverItems,
}
