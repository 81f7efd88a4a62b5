/*
 * Names two placements relative to items: over them or under them.
 */
package unnamed

enum class ItemsPlacement {
    OverItems,

    UnderItems
}
