/*
 * Enumerates two list item kinds: FOOTER and FRIEND.
 */
package unnamed

enum class ListItemType {
    FOOTER,
    FRIEND
}
