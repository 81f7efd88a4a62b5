/*
 * Serves an in-memory byte array as an image source: the factory builds one fetcher per array, and
 * fetch writes the bytes into a new buffer on each call, reporting a memory origin and no MIME
 * type.
 */
package unnamed

internal class ByteArrayFetcher(
    private val byteArray: ByteArray,
    private val options: ImageRequestOptions,
) : Fetcher2 {

    class ByteArrayFactory : Fetcher2.FetcherFactory<ByteArray> {
        override fun create(data: ByteArray, options: ImageRequestOptions, imageLoader: ImageLoader2): Fetcher2 {
            return ByteArrayFetcher(data, options)
        }
    }

    override suspend fun fetch(): FetchResult {
        return SourceFetchResult(
            source = Buffer2()
                .also { buffer -> buffer.write(byteArray) }
                .toImageSource(options.fileSystem),

            mimeType = null,

            dataSource = DataSource2.MEMORY
        )
    }
}
