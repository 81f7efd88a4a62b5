/*
 * Loads an image from the app's assets: the factory accepts only Uris passing
 * HeaderParser.isAssetUri, and fetch opens the asset, buffers it and infers its MIME type from the
 * path.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap

class AssetUriFetcher(
    val data: Uri,
    val options: ImageRequest3
) : Fetcher {

    override suspend fun fetch(): DefaultConstructorBase {
        // The first path segment is dropped, so segments [root, images, a.png] become the asset
        // path images/a.png.
        val path = data.pathSegments.drop(1).joinToString("/")
        val source = FileSystemProvider2
            .buffer(FileSystemProvider2.source(options.context.assets.open(path)))
            .createFromSourceWithMetadata(options.context, FilePathHolder(path))
        val mimeType = HeaderParser
            .mimeTypeFromPath(MimeTypeMap.getSingleton(), path)

        return ImageFetchResult2(
            source = source,
            mimeType = mimeType,
            dataSource = DataSource3.DISK
        )
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: ImageRequest3, imageLoader: ConsentManager): Fetcher? {
            if (!HeaderParser.isAssetUri(data)) return null
            return AssetUriFetcher(data, options)
        }
    }
}
