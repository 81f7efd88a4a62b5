/*
 * Loads an image entry from inside an archive named by a jar:file URI. The path is split at its
 * first '!' into the archive path and the entry path. A file system for the archive is taken from
 * the request options. The entry is returned as a disk result, with a MIME type looked up from its
 * extension. The factory creates this fetcher only when the scheme is exactly "jar:file".
 */
package unnamed

import okio.Path.Companion.toPath

class JarFileUriFetcher(
    private val uri: UriComponents,
    private val options: ImageRequestOptions,
) : Fetcher2 {

    override suspend fun fetch(): FetchResult? {

        // A null path becomes empty, which has no '!', so the fetch returns null.
        val path = uri.path.orEmpty()
        // For example, "/app/lib.jar!/img/a.png" gives the archive "/app/lib.jar" and the entry
        // "/img/a.png"; any later '!' stays in the entry path.
        val separator = path.indexOf('!')
        if (separator == -1) {
            Logger5.log("Invalid jar:file URI: ", uri)
            return null
        }

        val jarPath = path.substring(0, separator).toPath()
        val filePath = path.substring(separator + 1, path.length).toPath()
        val diskFileSystem = options.fileSystem.getOrFileSystem(jarPath)

        return SourceFetchResult(
            source = createCacheEntry(filePath, diskFileSystem),
            mimeType = MimeTypeResolver.getMimeTypeFromExtension(FileSystemUtils.getExtension(filePath)),
            dataSource = DataSource2.DISK,
        )
    }

    /** A [Fetcher2.FetcherFactory] that creates [JarFileUriFetcher] instances. */
    class Factory : Fetcher2.FetcherFactory<UriComponents> {

        private fun isJarFileUri(data: UriComponents): Boolean {
            return data.scheme == "jar:file"
        }

        override fun create(
            data: UriComponents,
            options: ImageRequestOptions,
            imageLoader: ImageLoader2,
        ): Fetcher2? {
            if (!isJarFileUri(data)) return null
            return JarFileUriFetcher(data, options)
        }
    }
}
