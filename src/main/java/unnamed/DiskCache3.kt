/*
 * Adapts a JournalCache to the CacheStore interface and keeps each entry as two files, metadata at
 * index 0 and body at index 1. Keys go through ByteSource3 and become hex strings before every
 * lookup or edit. Journal snapshots and editors are wrapped so callers see only metadata and data
 * paths. A snapshot can open an editor and an editor can return a snapshot; each returns null when
 * the journal gives none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import okio.FileSystem
import okio.Path

/**
 * Disk-based cache backed by a journal.
 *
 * @property directory the root of the cache directory.
 * @property maxSize the max size of the cache.
 */
 class DiskCache3(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupContext: CoroutineContext
) :
    CacheStore {

    /**
     * Created once per cache, so every get and edit shares this journal's state.
     */
    private val journal = JournalCache(
        fileSystem,
        directory,
        cleanupContext,
        maxSize,
        3,
        2
    )

    override fun get(key: String): CacheStore.CacheSnapshot? {
        val snapshot = journal.get(keyFor(key)) ?: return null
        return DiskCacheSnapshot(snapshot)
    }

    override fun edit(key: String): CacheStore.CacheEditor? {
        val editor = journal.edit(keyFor(key)) ?: return null
        return DiskCacheEditor(editor)
    }

    /**
     * Rewrites the caller's key as a hex string via ByteSource3, so the journal sees that string
     * and not the raw key.
     */
    private fun keyFor(key: String): String {
        return ByteSource3.encode(key).digest().hex()
    }

    private class DiskCacheEditor(private val editor: JournalCache.JournalEditor) :
        CacheStore.CacheEditor {
        override val metadata: Path
            get() = editor.file(ENTRY_METADATA)

        override val data: Path
            get() = editor.file(ENTRY_BODY)

        /**
         * Commit and abort delegate directly to the journal editor.
         */
        override fun commit() {
            editor.commit()
        }

        override fun abort() {
            editor.abort()
        }

        override fun getSnapshot(): DiskCacheSnapshot? {
            val targetSnapshot = editor.snapshot() ?: return null
            return DiskCacheSnapshot(targetSnapshot)
        }
    }

    private class DiskCacheSnapshot(private val snapshot: JournalCache.JournalSnapshot) :
        CacheStore.CacheSnapshot {
        override fun openEditor(): DiskCacheEditor? {
            val editor = snapshot.edit() ?: return null
            return DiskCacheEditor(editor)
        }

        override val metadata: Path
            get() = snapshot.file(ENTRY_METADATA)

        override val data: Path
            get() = snapshot.file(ENTRY_BODY)

        /**
         * Delegates to the journal snapshot's own close.
         */
        override fun close() {
            snapshot.close()
        }
    }

    companion object {
        /**
         * File indices within an entry, shared by the editor and snapshot wrappers.
         */
        private const val ENTRY_METADATA = 0
        private const val ENTRY_BODY = 1
    }
}
