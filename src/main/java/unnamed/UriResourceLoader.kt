/*
 * Checks the URI shape, looks up the named resource in the owning package's Resources and rebuilds
 * the URI with its numeric id. A wrong shape or an unknown name yields null.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri

/**
 * Maps `android.resource://<package>/<type>/<name>` URIs to `android.resource://<package>/<id>` URIs.
 */
class UriResourceLoader : Mapper2<Uri, Uri> {

    private fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !data.authority.isNullOrBlank() &&
            data.pathSegments.size == 2
    }

    override fun map(data: Uri, options: ImageRequest3): Uri? {
        // Check for valid `android.resource://` URIs.
        if (!isAndroidResourceUri(data)) return null

        val requestContext = options.context

        val packageName = data.authority.orEmpty()
        val res = requestContext.packageManager
            .getResourcesForApplication(packageName)

        val (resType, resName) = data.pathSegments
        val id = res.getIdentifier(resName, resType, packageName)
        // getIdentifier returns 0 when no resource matches, and that case is logged and mapped to
        // null.
        if (id != 0) {
            val resultUri =
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${packageName}/${id}")
            return resultUri
        }


        Logger5.log("Invalid android.resource URI: ", data)
        return null
    }
}
