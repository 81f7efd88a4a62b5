/*
 * Serves a ByteBuffer that is already in memory as an image source. fetch wraps the buffer as a
 * buffered source and makes a cache entry in the request's file system, with the buffer held in a
 * BufferHolder. It reports a memory origin and no MIME type, and the factory builds one fetcher
 * for each buffer.
 */
package unnamed

import java.nio.ByteBuffer

class ByteBufferFetcher(
    val data: ByteBuffer,
    val options: ImageRequestOptions,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        return SourceFetchResult(
            source = data.asSource()
                .buffer()
                .createCacheEntry(options.fileSystem, BufferHolder(data)),
            mimeType = null,
            dataSource = DataSource.MEMORY,
        )
    }

    class ByteBufferFetcherFactory : Fetcher.FetcherFactory<ByteBuffer> {
        override fun create(
            data: ByteBuffer,
            options: ImageRequestOptions,
            imageLoader: ImageLoader
        ): Fetcher {
            return ByteBufferFetcher(data, options)
        }
    }
}
