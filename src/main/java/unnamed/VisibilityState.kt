/*
 * Three visibility states, with ordinals in the order SHOWN, HIDING, HIDDEN.
 */
package unnamed

internal enum class VisibilityState {
    SHOWN, HIDING, HIDDEN
}
