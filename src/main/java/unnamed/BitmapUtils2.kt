package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix

object BitmapUtils2 {
    /**
     * A new bitmap holding the mirror image of [bitmap] along its vertical axis.
     */
    fun flipHorizontal(bitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply { preScale(-1f, 1f) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
}
