/*
 * Response body served from a buffered source, with an optional cache-file path that is deleted on
 * close. The constructor fails if cacheDirectory is not a directory. source() and close()
 * synchronize on the instance. close sets closed, quietly closes any held source and deletes the
 * file at path if one is set; after that, source() fails.
 */
package unnamed

import java.io.File
import okio.FileSystem
import okio.Path

class FileCacheBody(
    source: BufferedSource,
    private val cacheDirectory: File,
    private val metadata: ResponseBody2.MediaType2?
) : ResponseBody2() {

    private var source: BufferedSource? = source
    var path: Path? = null
    var closed = false

    init {
        if (!cacheDirectory.isDirectory) {
            ArgumentChecks2.fail("cacheDirectory must be a directory.")
        }
    }

    private fun checkNotClosed() {
        if (closed) {
            CoroutineErrors.fail("closed")
        }
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.let { MimeUtils.closeQuietly(it) }
        path?.let { fileSystem.delete(it) }
    }

    override fun contentType(): ResponseBody2.MediaType2? {
        return metadata
    }

    val fileSystem: FileSystem
        get() = FileSystem.SYSTEM

    @Synchronized
    override fun source(): BufferedSource {
        checkNotClosed()
        var source = source
        if (source != null) {
            return source
        }
        // When no source is held, path must already be set; otherwise !! throws before any file is
        // opened.
        val path = path!!
        val fs = fileSystem
        source = FileSystemProvider2.buffer(fs.source(path))
        this.source = source
        return source
    }
}
