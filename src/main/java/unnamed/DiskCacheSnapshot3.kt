/*
 * Exposes one file of an okio FileSystem as a ContentSource, opening a buffered source on the
 * first source() call and keeping it for later calls. close() marks the object closed and closes
 * both that source and the extra closeable.
 */
package unnamed

import okio.FileSystem
import okio.Path
import java.io.Closeable

private class DiskCacheSnapshot3(
        val file: Path,
        val fileSystem: FileSystem,
        val diskCacheKey: String?,
        private val closeable: Closeable?,
        private val metadata: ContentSource.Metadata?
): ContentSource() {

    private var closed = false
    private var cachedSource: BufferedInput? = null

    @Synchronized
    override fun close() {
        closed = true
        cachedSource?.closeQuietly()
        closeable?.closeQuietly()
    }

    override fun contentType() = metadata

    private fun throwIfClosed() {
        if (closed) {
            CoroutineErrors.report("closed")
        }
    }

    @Synchronized
    override fun source(): BufferedInput {
        throwIfClosed()
        // Later calls return the same buffered source, so all readers share one read position.
        return cachedSource
                ?: fileSystem.source(file).buffer().also { cachedSource = it }
    }

}
