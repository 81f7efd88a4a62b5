package unnamed

/** Whether a [StickyHeaderDecoration] draws its headers over the items or under them. */
enum class DrawOrder {
    OverItems,
    UnderItems,
}
