/*
 * An immutable, java.io.Serializable record of a local file's nullable path, download and delete
 * flags, and download progress counters.
 */
package unnamed

import java.io.Serializable

data class TLocalFile(
    val path: String?,
    val canBeDownloaded: Boolean,
    val canBeDeleted: Boolean,
    val isDownloadingActive: Boolean,
    val isDownloadingCompleted: Boolean,
    val downloadOffset: Long,
    val downloadedPrefixSize: Long,
    val downloadedSize: Long,
) : Serializable
