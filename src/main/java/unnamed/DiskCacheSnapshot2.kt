/*
 * Gives access to one cached file on disk until the snapshot is closed. source, getFileHandle and
 * close all take the same lock. A close that races with either of the others therefore either runs
 * first and makes them throw, or runs after them and closes what they opened.
 */
package unnamed

import okio.FileSystem
import okio.Path

class DiskCacheSnapshot2(
    private val file: Path,
    override val fileSystem: FileSystem,
    val diskCacheKey: String?,
    private val closeable: AutoCloseable?,
    override val metadata: FileSystemSource.Metadata2?,
) : FileSystemSource {

    private val lock = Any()

    private var closed = false

    private var cachedSource: BufferedSource? = null

    override fun getFileHandle(): Path =
        getFileChecked()

    override fun source(): BufferedSource =
        synchronized(lock) {
            checkNotClosed()
            // Repeated calls share one buffered source, which is opened on first use and closed by
            // close().
            cachedSource
                ?: FileSystemProvider2.buffer(fileSystem.source(file)).also { cachedSource = it }
        }

    override fun close() {
        synchronized(lock) {
            closed = true
            cachedSource?.closeQuietly()
            closeable?.closeQuietlyAutoCloseable()
        }
    }

    fun checkNotClosed() {
        if (closed) {
            CoroutineErrors.throwIllegalState("closed")
        }
    }

    fun getFileChecked(): Path =
        synchronized(lock) {
            checkNotClosed()
            file
        }
}
