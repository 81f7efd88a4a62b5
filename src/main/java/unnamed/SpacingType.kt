/*
 * Tells padding apart from margin when a spacing value is applied.
 */
package unnamed

enum class SpacingType {
    Padding, Margin
}
