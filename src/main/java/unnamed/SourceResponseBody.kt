/*
 * Wraps a ByteSource as a response body that streams all its bytes into a sink or a file.
 */
package unnamed

import okio.FileSystem
import okio.Path

@JvmInline
value class SourceResponseBody(val source: ByteSource) : ResponseBody3 {

    override suspend fun writeTo(sink: ByteSink) {
        source.readAll(sink)
    }

    override suspend fun writeToFile(fileSystem: FileSystem, path: Path) {
        // use closes the file sink even if reading throws.
        fileSystem.sink(path).buffer().use { sink ->
            source.readAll(sink)
        }
    }

    override fun close() {
        source.close()
    }
}
