/*
 * Adapts a DiskLruCache to the DiskCache interface. Keys are hashed before every lookup or edit.
 * Each entry holds two values: index 0 holds metadata and index 1 holds data. Snapshot and Editor
 * wrap their DiskLruCache counterparts and convert into each other through edit and commitAndGet.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache2(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher
) : DiskCache {

    /**
     * valueCount = 2 matches the two indices that Snapshot and Editor use, so changing it means
     * changing both.
     */
    private val cache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        cleanupDispatcher = cleanupDispatcher,
        maxSize = maxSize,
        appVersion = 1,
        valueCount = 2
    )

    /**
     * Gives null when the underlying cache returns no editor for the hashed key.
     */
    override fun openEditor(key: String) = cache.edit(key.hashKey())?.let(::Editor)

    /**
     * Gives null when the underlying cache has no snapshot for the hashed key.
     */
    override fun get(key: String) = cache[key.hashKey()]?.let(::Snapshot)

    // Cache entries are stored under the SHA-256 hex digest of the key.
    fun String.hashKey(): String = encodeUtf8().sha256().hex()

    class Snapshot(
        private val snapshot: DiskLruCache.Snapshot
    ) : DiskCache.Snapshot {

        override fun close() = snapshot.close()

        override fun edit() = snapshot.edit()?.let(::Editor)

        override val data get() = snapshot.newSource(1)

        override val metadata get() = snapshot.newSource(0)
    }

    class Editor(
        private val editor: DiskLruCache.Editor
    ) : DiskCache.Editor {

        override fun abort() = editor.abort()

        /**
         * Commits the written values and wraps the resulting snapshot, if any, for immediate
         * reading.
         */
        override fun commitAndGet() = editor.commitAndGet()?.let(::Snapshot)

        override val data get() = editor.newSink(1)

        override val metadata get() = editor.newSink(0)
    }

    companion object
}
