/*
 * Converts a TDLib file record into a TransferFile, copying id and sizes and mapping the local and
 * remote parts only when present.
 */
package unnamed

import org.drinkless.tdlib.TdApi

object TdFileMapper {
    @JvmStatic
    fun toFile(file: TdApi.File): TransferFile {
        return TransferFile(
            id = file.id,
            size = file.size,
            expectedSize = file.expectedSize,
            local = file.local?.toLocalFileState(),
            remote = file.remote?.toRemoteFileState(),
        )
    }
}
