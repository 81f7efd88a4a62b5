/*
 * Loads images from file URIs on disk. It reads through the request's file system and takes the
 * MIME type from the file extension.
 */
package unnamed

import okio.Path.Companion.toPath

class FileUriFetcher(
    private val uri: UriComponents,
    private val options: ImageRequestOptions,
) : Fetcher2 {

    override suspend fun fetch(): FetchResult? {
        val filePath = uri.toFilePath()
        // The factory already rejects URIs without a file path. This check still guards fetch if
        // it is called directly.
        if (filePath == null) {
            fail("filePath == null")
            return null
        }
        val file = filePath.toPath()
        val type = MimeTypeResolver.getMimeTypeFromExtension(file.extension)
        return SourceFetchResult(
            source = file.createEntry(options.fileSystem),
            mimeType = type,
            dataSource = DataSource2.DISK,
        )
    }

    class Factory : FetcherFactory<UriComponents> {
        override fun create(
            data: UriComponents,
            options: ImageRequestOptions,
            imageLoader: ImageLoader2,
        ): Fetcher2? {
            // Returns null instead of a fetcher for Android asset URIs and for URIs with no file
            // path.
            if (data.isAndroidAssetUri() || data.toFilePath() == null) return null
            return FileUriFetcher(data, options)
        }
    }
}
