/*
 * Two factory functions wrap either an e01 source or a file path into a FileSystemSource, passing
 * every argument unchanged and leaving omitted optional ones null.
 */
package unnamed

import okio.FileSystem
import okio.Path

internal fun createSnapshot(
    source: e01,
    fileSystem: FileSystem,
    metadata: FileSystemSource.Metadata? = null
): FileSystemSource = SourceSnapshot(source, fileSystem, metadata)

internal fun createKeyedSnapshot(
    file: Path,
    fileSystem: FileSystem,
    diskCacheKey: String? = null,
    closeable: AutoCloseable? = null,
    metadata: FileSystemSource.Metadata? = null
): FileSystemSource = DiskCacheSnapshot(file, fileSystem, diskCacheKey, closeable, metadata)
