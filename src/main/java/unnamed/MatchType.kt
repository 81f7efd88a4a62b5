/*
 * Enum telling an exact match apart from an inexact one.
 */
package unnamed

public enum class MatchType {
    EXACT,
    INEXACT,
}
