package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Names of downloaded and cached files, and the files the app writes to its cache to share them. */
object ContextManager {

    /** Files written to the cache dir to hand to other apps. */
    enum class ShareFileType(val fileName: String) {
        GREETING_CARD_TO_SHARE("greeting_card_to_share.jpg")
    }

    /** The file name a download of url is stored under (the same name the theme manager gives it). */
    @JvmStatic
    fun fileNameFromUrl(url: String?): String? = url?.let { FileNameEncoder.encode(it) }

    @JvmStatic
    fun toFileName(fileId: String): String = FileNameEncoder.encode(fileId)

    @JvmStatic
    fun tempPrefix(url: String): String = FileNameEncoder.encode(url)

    @JvmStatic
    fun deleteFile(path: String?) {
        if (path != null) File(path).delete()
    }

    /** Writes bitmap as a JPEG to fileName in the cache dir and returns that file. */
    @JvmStatic
    fun saveBitmapToCache(context: Context, bitmap: Bitmap, fileName: String): File {
        val file = File(context.cacheDir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** Drops the shared files left in the cache by an earlier version. */
    @JvmStatic
    fun refresh(context: Context) {
        ShareFileType.values().forEach { File(context.cacheDir, it.fileName).delete() }
    }
}
