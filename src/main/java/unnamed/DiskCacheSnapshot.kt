/*
 * Holds a buffered source or a file path behind one lock. source() opens the file lazily when no
 * source is held, and close() closes the source and deletes any file.
 */
package unnamed

import okio.FileSystem
import okio.Path

/**
 * Source that reads from a buffered source; a file, if set, is deleted on close.
 */
internal class DiskCacheSnapshot(
    source: BufferedByteSource,
    override val fileSystem: FileSystem,
    override val metadata: FileSystemSource.Metadata2?,
) : FileSystemSource {

    private var source: BufferedByteSource? = source
    private var file: Path? = null
    /**
     * Once close() sets this, fileOrNull() and source() throw IllegalStateException.
     */
    private var closed = false
    private val lock = Any()

    override fun fileOrNull(): Path? = synchronized(lock) {
        checkNotClosed()
        file
    }

    override fun close() {
        synchronized(lock) {
            closed = true
            source?.closeQuietly()
            file?.let { fileSystem.delete(it) }
        }
    }

    override fun source(): BufferedByteSource = synchronized(lock) {
        checkNotClosed()
        source ?: fileSystem.source(file!!).buffer().also { source = it }
    }

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }
}
