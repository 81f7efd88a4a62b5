package unnamed

import android.os.StatFs
import java.io.Closeable
import java.io.File
import java.io.IOException
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

/**
 * Each entry is a pair of files, metadata and data, read through snapshots and written through
 * editors.
 */
interface DiskCache {

    val fileSystem: FileSystem

    /** Returns a snapshot of the entry named key, or null. */
    @Throws(IOException::class)
    operator fun get(key: String): Snapshot?

    /** Returns an editor for the entry named key, or null. */
    @Throws(IOException::class)
    fun openEditor(key: String): Editor?

    interface Snapshot : Closeable {

        val metadata: Path

        val data: Path

        /** Returns an editor for this snapshot's entry, or null. */
        @Throws(IOException::class)
        fun edit(): Editor?
    }

    interface Editor {

        @get:Throws(IOException::class)
        val data: Path

        @get:Throws(IOException::class)
        val metadata: Path

        /** Commits this edit and returns a snapshot of the entry, or null. */
        @Throws(IOException::class)
        fun commitAndGet(): Snapshot?

        /** Aborts this edit. */
        @Throws(IOException::class)
        fun abort()
    }

    class Builder {

        var fileSystem = FileSystem.SYSTEM

        /**
         * Set the percentage of the maximum size of the device's total storage to be used
         * for caching. i.e. maxSize = maxSizePercent * size
         */
        var maxSizePercent = 0.02 // 2%

        var fixedSize: Long = 0

        private var minSize: Long = 10 * 1024 * 1024 // 10MB

        private var maxSize: Long = 250L * 1024 * 1024 // 250MB

        private var directory: Path? = null

        var dispatcher = DialogSettings.fallbackSettings

        fun setDirectory(directory: File): Builder {
            return setDirectoryPath(directory.toOkioPath())
        }

        fun setDirectoryPath(directory: Path): Builder {
            this.directory = directory
            return this
        }

        /**
         * setDirectory or setDirectoryPath must be called first; otherwise this throws
         * IllegalStateException with "directory == null".
         */
        fun build(): DiskCache {
            val directory =
                checkNotNull(directory) { "directory == null" }

            // maxSizePercent is a fraction, not a percent. Example: 0.02 of 64 GiB is about 1.3
            // GiB, clamped to 250 MB; 0.02 of 256 MB is about 5 MB, raised to 10 MB. If StatFs
            // throws, minSize is used. With a fraction of 0 or less, fixedSize is used unclamped,
            // and it defaults to 0.
            val maxSize: Long = if (maxSizePercent > 0) {
                try {
                    val stats = StatFs(directory.toFile().absolutePath)
                    (maxSizePercent * stats.blockCountLong * stats.blockSizeLong).toLong().coerceIn(minSize, this.maxSize)
                } catch (_: Exception) {
                    minSize
                }
            } else {
                fixedSize
            }

            return DiskCache2(maxSize, directory, fileSystem, dispatcher)
        }
    }
}
