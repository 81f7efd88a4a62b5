/*
 * Maps a drawable resource ID to an android.resource URI for an image request. It returns null
 * when the ID doesn't resolve in the request's context.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.net.toUri

internal class ResourceUriFetcher: Mapper2<Int, Uri> {
    override fun map(data: Int, options: ImageRequest3): Uri? {
        return resourceToUri(data, options)
    }

    private fun isResourceValid(@DrawableRes data: Int, context: Context): Boolean {
        return try {
            // An unknown ID makes getResourceEntryName throw NotFoundException, which counts as
            // invalid.
            context.resources.getResourceEntryName(data) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    private fun resourceToUri(@DrawableRes data: Int, options: ImageRequest3): Uri? {
        if (!isResourceValid(data, options.context)) return null
        return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data"
            .toUri()
    }
}
