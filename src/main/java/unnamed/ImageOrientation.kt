package unnamed

/**
 * @property isFlipped Whether the image is flipped.
 * @property rotationDegrees The rotation of the image in degrees.
 */
class ImageOrientation(
    val isFlipped: Boolean,
    val rotationDegrees: Int,
) {
    companion object {
        /**
         * Shared unflipped, unrotated instance; JvmField exposes it to Java as a static field.
         */
        @JvmField
        val DEFAULT = ImageOrientation(false, 0)
    }
}
