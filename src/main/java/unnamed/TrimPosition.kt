/*
 * Chooses which ends of a value are trimmed: start, end, or both.
 */
package unnamed

enum class TrimPosition {
    LEADING,
    TRAILING,
    LEADING_AND_TRAILING,
}
