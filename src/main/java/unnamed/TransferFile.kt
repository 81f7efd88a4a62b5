/*
 * Serializable transfer record pairing optional local state and remote upload data; flags is the
 * bitwise or of both parts' flag values.
 */
package unnamed

import java.io.Serializable

data class TransferFile(
    val id: Int,
    val size: Long,
    val expectedSize: Long,
    val local: LocalFileState?,
    val remote: RemoteFileUpload?
) : Serializable {
    override fun toString(): String {
        return "TFile(id=$id, size=$size, expectedSize=$expectedSize, local=$local, remote=$remote)"
    }

    companion object {
        @JvmField
        val flags = RemoteFileUpload.flags or LocalFileState.flags
    }
}
