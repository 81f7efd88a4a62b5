/*
 * Enum of two sizing modes, matching the parent or wrapping the content.
 */
package unnamed

enum class LayoutSize {
    MATCH_PARENT,
    WRAP_CONTENT,
}
