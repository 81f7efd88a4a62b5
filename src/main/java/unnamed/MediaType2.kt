/*
 * Enumerates three media kinds: still images, videos and animations.
 */
package unnamed

enum class MediaType2 {
    IMAGE,
    VIDEO,
    ANIMATION
}
