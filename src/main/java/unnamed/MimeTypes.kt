/*
 * Looks up an extension's MIME type in the platform map; null when unknown.
 */
package unnamed

import android.webkit.MimeTypeMap

fun getMimeType(extension: String): String? {
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}
