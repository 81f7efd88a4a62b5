/*
 * Declares three matching modes, exact, inexact and automatic, in that order.
 */
package unnamed

enum class MatchMode {
    EXACT,
    INEXACT,
    AUTOMATIC
}
