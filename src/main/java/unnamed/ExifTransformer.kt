/*
 * Reads EXIF orientation from image data and applies it to a decoded bitmap. readExifData parses
 * EXIF only when the strategy allows it, and returns ImageOrientation.DEFAULT otherwise.
 * applyExifTransform builds one matrix: it mirrors, then rotates around the centre, then shifts
 * the result back to the origin. It then draws the input into a new bitmap and recycles the input.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface

object ExifTransformer {

    /**
     * A single shared paint with antialiasing and bitmap filtering smooths the resampled pixels.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun readExifData(mimeType: String?, source: BufferedSource, strategy: ExifStrategy): ImageOrientation {
        if ((strategy.shouldReadExif(mimeType, source))) {
            val exifInterface = ExifInterface(LimitedInputStream(source.peek().inputStream()))
            return ImageOrientation(exifInterface.isFlipped, exifInterface.rotationDegrees)
        } else
            return ImageOrientation.DEFAULT
    }

    fun applyExifTransform(inBitmap: Bitmap, exifData: ImageOrientation): Bitmap {
        if (!exifData.isFlipped && !exifData.isRotated) {
            // The same instance is returned when nothing changes, and only the transformed path
            // recycles the input, so callers must not use inBitmap after receiving a different
            // result.
            return inBitmap
        }

        val matrix = Matrix()

        val originX = inBitmap.width / 2f
        val originY = inBitmap.height / 2f

        if (exifData.isFlipped) {
            matrix.postScale(-1f, 1f, originX, originY)
        }

        if (exifData.isRotated) {
            matrix.postRotate(exifData.rotationDegrees.toFloat(), originX, originY)
        }

        // Move the transformed bounds back to the origin.
        val bitmapBounds = RectF(
            0f, 0f,
            inBitmap.width.toFloat(), inBitmap.height.toFloat()
        )

        // Example: a 100x50 bitmap rotated 90° about (50,25) maps to left 25, top -25, right 75,
        // bottom 75; translating by (-25, 25) moves it to 0,0 through 50,100.
        matrix.mapRect(bitmapBounds)
        if (bitmapBounds.left != 0f || bitmapBounds.top != 0f) {
            matrix.postTranslate(-bitmapBounds.left, -bitmapBounds.top)
        }

        // A swapped orientation produces the 50x100 output from the example above; otherwise the
        // size stays width by height.
        val outBitmap = if (exifData.isSwapped) {
            Bitmap.createBitmap(inBitmap.height, inBitmap.width, inBitmap.nonNullConfig)
        } else {
            Bitmap.createBitmap(inBitmap.width, inBitmap.height, inBitmap.nonNullConfig)
        }

        val canvas = Canvas(outBitmap)
        canvas.drawBitmap(inBitmap, matrix, paint)

        inBitmap.recycle()
        return outBitmap
    }
}
