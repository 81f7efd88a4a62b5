package unnamed

import java.io.Serializable
import org.drinkless.tdlib.TdApi

/**
 * The local copy of a TDLib file: its path once downloaded, and the download's progress.
 */
data class LocalFileState(
    val path: String?,
    val isDownloadingActive: Boolean,
    val isDownloadingCompleted: Boolean,
    val downloadedSize: Long,
) : Serializable {
    companion object {
        /** Bits of the download state: active, completed. */
        const val flags: Int = 0b1100
    }
}

fun TdApi.LocalFile.toLocalFileState(): LocalFileState =
    LocalFileState(path?.takeIf(String::isNotEmpty), isDownloadingActive, isDownloadingCompleted, downloadedSize)
