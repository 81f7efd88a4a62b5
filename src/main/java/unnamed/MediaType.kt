package unnamed

/**
 * The kind of a theme file.
 */
enum class MediaType {
    IMAGE,
    VIDEO,
    ANIMATION,
}
