/*
 * Reads image orientation from EXIF and redraws a bitmap so it appears upright. readExifData
 * yields a flip flag and rotation, or Exif.DEFAULT when the policy does not allow the mime type.
 * applyExifTransform turns that value into a matrix and draws the input into a new bitmap. When a
 * new bitmap is drawn, the input is recycled, so callers must switch to the returned bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface

internal object ExifTransformer2 {
    /**
     * One Paint is shared by every call on this object; bitmap filtering smooths the pixels
     * resampled by rotation.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Reads flip and rotation from a peeked copy of [source] when [policy] allows it for [mimeType].
     */
    fun readExifData(mimeType: String?, source: e01, policy: PerformanceMode): Exif {
        if (ImageUtils.isMimeTypeAllowed(policy, mimeType)) {
            val exif = ExifInterface(EndTrackingInputStream(source.peek().inputStream()))
            return Exif(exif.isFlipped, exif.rotationDegrees)
        }
        return Exif.DEFAULT
    }

    /**
     * Undoes the flip and rotation in [exifData]; when a new bitmap is drawn, [inBitmap] is recycled.
     */
    fun applyExifTransform(inBitmap: Bitmap, exifData: Exif): Bitmap {
        if (!exifData.flipped && !ImageUtils.isRotated(exifData)) {
            return inBitmap
        }

        val matrix = Matrix()
        val centerX = inBitmap.width.toFloat() / 2
        val centerY = inBitmap.height.toFloat() / 2

        if (exifData.flipped) {
            // The flip is posted before the rotation, so pixels are mirrored first and then
            // rotated, both about the image centre.
            matrix.postScale(-1f, 1f, centerX, centerY)
        }

        if (ImageUtils.isRotated(exifData)) {
            matrix.postRotate(exifData.rotationDegrees.toFloat(), centerX, centerY)
        }

        val computedBounds = RectF(
            0f,
            0f,
            inBitmap.width.toFloat(),
            inBitmap.height.toFloat()
        )
        // Rotating about the centre can push the bounds off the origin. For example, a 100x50
        // image rotated 90 degrees about (50,25) maps to left 25, top -25, so the translate below
        // shifts it by (-25, +25) into the 50x100 target.
        matrix.mapRect(computedBounds)
        val computedWidth = computedBounds.left
        val computedHeight = computedBounds.top

        if (computedWidth != 0f || computedHeight != 0f) {
            matrix.postTranslate(-computedWidth, -computedHeight)
        }

        // When isSwapped reports true, the target gets the input's height as its width and its
        // width as its height, so the rotated image fits exactly.
        val newBitmap = if (ImageUtils.isSwapped(exifData)) {
            Bitmap.createBitmap(
                inBitmap.height,
                inBitmap.width,
                inBitmap.nonNullConfig
            )
        } else {
            Bitmap.createBitmap(
                inBitmap.width,
                inBitmap.height,
                inBitmap.nonNullConfig
            )
        }

        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(inBitmap, matrix, paint)
        // The input is recycled only on this path; the untransformed early return hands back the
        // same bitmap.
        inBitmap.recycle()
        return newBitmap
    }
}
