/*
 * Enumerates the two scale modes a caller can choose, FILL and FIT.
 */
package unnamed

enum class ScaleMode {
    FILL,
    FIT
}
