/*
 * Two image fit modes, FILL and FIT, in that order.
 */
package unnamed

enum class ImageFitMode {
    FILL,
    FIT,
}
