/*
 * Holds image helpers: rotation checks on degrees, and a mime-type gate chosen by
 * ImagePerformanceMode. Under RESPECT_ALL every type is admitted, null included, and under IGNORE
 * none is.
 */
package unnamed

val supportedMimeTypes = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")

fun Rotation.isRotated() = rotationDegrees > 0
/**
 * Only quarter turns swap width and height, so 180 counts as rotated but not as swapped.
 */
fun Rotation.isSwapped() = rotationDegrees == 90 || rotationDegrees == 270

fun isMimeTypeAllowed(
    performanceMode: ImagePerformanceMode,
    mimeType: String?
): Boolean = when (performanceMode) {
    ImagePerformanceMode.RESPECT_PERFORMANCE -> {
        mimeType != null && supportedMimeTypes.contains(mimeType)
    }

    ImagePerformanceMode.RESPECT_ALL -> true

    ImagePerformanceMode.IGNORE -> false
}
