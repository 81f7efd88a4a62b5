/*
 * Fetcher that copies an in-memory ByteBuffer into a new Buffer2 and returns it as a
 * memory-sourced image result with no MIME type; the nested Factory creates one fetcher per
 * ByteBuffer.
 */
package unnamed

import java.nio.Buffer
import java.nio.ByteBuffer

class ByteBufferSource(
    val data: ByteBuffer,
    val options: ImageRequest3
) : Fetcher {

    override suspend fun fetch(): DefaultConstructorBase {
        val source = Buffer2()
        // The finally block sets the ByteBuffer's position back to 0 even if write throws, so a
        // later fetch of the same ByteBuffer starts from its first byte again; the limit is left
        // as it was.
        try {
            source.write(data)
        } finally {
            (data as Buffer).position(0)
        }
        return ImageFetchResult2(
            source = createFromSource(source, options.context),
            mimeType = null,
            dataSource = DataSource3.MEMORY
        )
    }

    class Factory : Fetcher.Factory<ByteBuffer> {
        override fun create(data: ByteBuffer, options: ImageRequest3, imageLoader: AppComponent): Fetcher {
            return ByteBufferSource(data, options)
        }
    }
}
