/*
 * Three mode constants, whose ordinals follow declaration order from IGNORE to RESPECT_ALL.
 */
package unnamed

enum class PerformanceMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL,
}
