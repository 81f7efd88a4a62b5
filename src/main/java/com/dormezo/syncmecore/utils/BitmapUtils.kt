package com.dormezo.syncmecore.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {

    /** Writes [bitmap] into [file] as a JPEG and returns the file, or null when it could not be encoded. */
    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap, file: File): File? =
        FileOutputStream(file).use { out -> if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) file else null }
}
