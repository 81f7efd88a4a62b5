/*
 * Loads the image behind an android.resource URI, from this app or from another installed package.
 * Factory.create accepts only URIs with that scheme. fetch reads the package from the authority
 * and the resource ID from the last path segment, then gets that package's Resources. The
 * resource's file path decides the route: XML resources become drawables, with vectors drawn into
 * a bitmap. Any other resource is returned as a buffered byte stream together with its density.
 */
package unnamed

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.TypedValue
import android.webkit.MimeTypeMap

internal class AndroidResourceFetcher(
    private val uri: Uri,
    private val options: ImageRequest3
) : Fetcher {

    class Factory : Fetcher.Factory<Uri> {

        override fun create(data: Uri, options: ImageRequest3, imageLoader: AppComponent): Fetcher? {
            if (!isAndroidResourceUri(data)) return null
            return AndroidResourceFetcher(data, options)
        }

        private fun isAndroidResourceUri(data: Uri): Boolean {
            return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
        }
    }

    override suspend fun fetch(): DefaultConstructorBase {
        val authority = uri.authority?.takeIf { it.isNotBlank() } ?: invalidUri(uri)
        val id = uri.pathSegments.lastOrNull()?.toIntOrNull() ?: invalidUri(uri)

        val context = options.context
        val resources = when (authority) {
            context.packageName -> context.resources
            else -> context.packageManager.getResourcesForApplication(authority)
        }

        // Ensure the resource exists and load its mime type.
        val value = TypedValue()
        // resolveRefs is true, so references are followed to the final value. Its string is the
        // resource's file path, e.g. res/drawable/icon.xml, and the tail from the last '/', here
        // '/icon.xml', is what the MIME lookup sees.
        resources.getValue(id, value, true)
        val path = value.string
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromPath(
            path.subSequence(path.lastIndexOf('/'), path.length).toString()
        )
        if (mimeType == "text/xml") {
            // Inflate the XML file if the package matches the current package or use the resources.
            val drawable = when (authority) {
                // An ID from another package belongs to that package's Resources, so its XML is
                // inflated against those resources and not through this context.
                context.packageName -> getDrawableOrThrow(context, id)
                else -> inflateXmlDrawable(context, resources, id)
            }
            val isVector = drawable.isVector
            // A vector is drawn at the requested size, scale and config. isSampled is set from
            // isVector, so it is true on this branch.
            if (isVector) {
                val bitmap = DrawableDecoder.decode(
                    drawable = drawable,
                    config = options.config,
                    size = options.size,
                    scale = options.scale,
                    allowInexactSize = options.allowInexactSize
                )
                return DrawableResult(
                    drawable = BitmapDrawable(context.resources, bitmap),
                    isSampled = isVector,
                    dataSource = DataSource3.DISK
                )
            } else {
                return DrawableResult(
                    drawable = drawable,
                    isSampled = false,
                    dataSource = DataSource3.DISK
                )
            }
        } else {
            val openResourceValue = TypedValue()
            // openRawResource fills this second TypedValue with the resource's density. That
            // density goes with the package and id into PackageDensityInfo, next to the stream.
            val source = resources.openRawResource(id, openResourceValue).source().buffer()
            val density = openResourceValue.density
            val imageSource = createImageSource(source, context, PackageDensityInfo(authority, id, density))
            return ImageFetchResult2(
                source = imageSource,
                mimeType = mimeType,
                dataSource = DataSource3.DISK
            )
        }
    }

    private fun invalidUri(data: Uri): Nothing {
        error("Invalid android.resource URI: $data")
    }
}
