// Stand-in for K4LVideoTrimmer (not served by Maven Central): resolves a video Uri to a file path.
package life.knowledge4.videotrimmer.b

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object b_2 {
    /** The file path of [uri]: its path for a file Uri, the media store's data column for a content Uri, else null. */
    @JvmStatic
    fun a(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
        else -> null
    }
}
