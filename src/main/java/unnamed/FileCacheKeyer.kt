/*
 * Builds a cache key for a file from its path. When the flag is set, it appends ':' and the
 * last-modified milliseconds, e.g. /x/a.png:1234, so editing the file changes the key.
 */
package unnamed

import java.io.File

internal class FileCacheKeyer(
    private val addLastModifiedToFileCacheKey: Boolean,
) : Formatter2<File> {

    override fun format(data: File, options: ImageRequest3): String {
        return if (addLastModifiedToFileCacheKey) {
            buildString {
                append(data.path)
                append(':')
                append(data.lastModified())
            }
        } else {
            data.path
        }
    }
}
