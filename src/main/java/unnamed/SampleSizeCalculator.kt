/*
 * Computes decode and scaling factors for an image from its source size, a target size and a fill
 * or fit mode. calculateInSampleSize gives a power-of-two downsample factor, calculateTargetSize
 * resolves the requested size into a packed width and height, and computeScale gives the exact
 * ratio, fill taking the larger and fit the smaller of the two axis ratios.
 */
package unnamed

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

object SampleSizeCalculator {
    @JvmStatic
    fun calculateInSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: ImageScale,
    ): Int {
        var inSampleSize: Int

        // Round each ratio down to a power of two.
        val roughWidthScale = Integer.highestOneBit(srcWidth / dstWidth)
        val roughHeightScale = Integer.highestOneBit(srcHeight / dstHeight)
        inSampleSize = when (scale) {
            ImageScale.FILL -> min(roughWidthScale, roughHeightScale)
            ImageScale.FIT -> max(roughWidthScale, roughHeightScale)
        }

        // A sample size below 1 would mean upscaling, so clamp it to 1.
        inSampleSize = inSampleSize.coerceAtLeast(1)

        return inSampleSize
    }

    @JvmStatic
    fun calculateTargetSize(
        srcWidth: Int,
        srcHeight: Int,
        targetSize: ImageSize,
        scale: ImageScale,
        maxSize: ImageSize,
    ): Long {
        var width = srcWidth
        var height = srcHeight
        // An unspecified target keeps the source width and height.
        if (!targetSize.isUnspecified()) {
            width = resolveDimension(targetSize.width, scale)
            height = resolveDimension(targetSize.height, scale)
        }
        if (maxSize.width is Dimension.Pixels && !width.isSet()) {
            width = width.coerceAtMost((maxSize.width as Dimension.Pixels).px)
        }
        if (maxSize.height is Dimension.Pixels && !height.isSet()) {
            height = height.coerceAtMost((maxSize.height as Dimension.Pixels).px)
        }
        return width pack height
    }

    /**
     * A non-pixel dimension maps to an extreme: Int.MAX_VALUE under FIT, Int.MIN_VALUE under FILL.
     */
    fun resolveDimension(dimension: Dimension, scale: ImageScale): Int {
        if (dimension is Dimension.Pixels) {
            return dimension.px
        }
        return when (scale) {
            ImageScale.FIT -> Int.MAX_VALUE
            ImageScale.FILL -> Int.MIN_VALUE
        }
    }

    @JvmStatic
    fun computeScale(
        srcWidth: Double,
        srcHeight: Double,
        dstWidth: Double,
        dstHeight: Double,
        scale: ImageScale,
    ): Double {
        // Example: source 200x100 into 100x100 gives 0.5 and 1.0; FILL uses 1.0 to cover the box,
        // FIT uses 0.5 to fit inside.
        val widthScale = dstWidth / srcWidth
        val heightScale = dstHeight / srcHeight
        return when (scale) {
            ImageScale.FILL -> max(widthScale, heightScale)
            ImageScale.FIT -> min(widthScale, heightScale)
        }
    }

    @JvmStatic
    fun computeScaleFromInts(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: ImageScale,
    ): Double {
        return computeScale(
            srcWidth.toDouble(),
            srcHeight.toDouble(),
            dstWidth.toDouble(),
            dstHeight.toDouble(),
            scale
        )
    }
}
