/*
 * Loads images from Android asset URIs. The factory returns a fetcher only when
 * ImageUtils2.isAndroidAssetUri accepts the data. fetch opens the asset through the context's
 * AssetManager and returns its buffered stream as a disk source, with a MIME type taken from the
 * asset path.
 */
package unnamed

class AssetUriFetcher2(private val data: UriComponents, private val options: ImageRequestOptions) : Fetcher2 {

    class AssetUriFetcherFactory : Fetcher2.FetcherFactory<UriComponents> {

        override fun create(data: UriComponents, options: ImageRequestOptions, imageLoader: ImageLoader2): Fetcher2? {
            return if (ImageUtils2.isAndroidAssetUri(data)) AssetUriFetcher2(data, options) else null
        }
    }

    override suspend fun fetch(): FetchResult {
        // Skips the first raw URL element and slash-joins the rest into the asset path.
        val assetPath = data.rawUrl().drop(1).joinToString(separator = "/")
        val inputStream = options.context.assets.open(assetPath)
        val source = FileSystemProvider2.buffer(FileSystemProvider2.source(inputStream))
        return SourceFetchResult(
            source = createSource(source, options.fileSystem, AssetMetadata(assetPath)),
            mimeType = MimeTypeResolver.getMimeTypeFromUrl(assetPath),
            dataSource = DataSource2.DISK
        )
    }
}
