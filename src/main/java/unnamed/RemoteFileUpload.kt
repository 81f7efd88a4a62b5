/*
 * Serializable snapshot of a remote file's upload: its two ids, the active and completed flags,
 * and the uploaded byte count. toRemoteFileState copies these values from a TDLib RemoteFile, and
 * equals and hashCode compare every field.
 */
package unnamed

import java.io.Serializable
import org.drinkless.tdlib.TdApi

class RemoteFileUpload(
    val id: String?,
    val uniqueId: String?,
    val isUploadingActive: Boolean,
    val isUploadingCompleted: Boolean,
    val uploadedSize: Long,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteFileUpload) return false
        if (id != other.id) return false
        if (uniqueId != other.uniqueId) return false
        if (isUploadingActive != other.isUploadingActive) return false
        if (isUploadingCompleted != other.isUploadingCompleted) return false
        if (uploadedSize != other.uploadedSize) return false
        return true
    }

    override fun hashCode(): Int {
        // A null id or uniqueId hashes to 0. Each later field is folded in with multiplier 31, in
        // the same order equals checks them.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (uniqueId?.hashCode() ?: 0)
        result = 31 * result + isUploadingActive.hashCode()
        result = 31 * result + isUploadingCompleted.hashCode()
        result = 31 * result + uploadedSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "TRemoteFile(id=$id, uniqueId=$uniqueId, isUploadingActive=$isUploadingActive, isUploadingCompleted=$isUploadingCompleted, uploadedSize=$uploadedSize)"
    }

    companion object {
        /** Bits of the upload state: active, completed. */
        const val flags: Int = 0b0011
    }
}

/**
 * Copies the five fields one to one without checks, so a null id or uniqueId from TDLib stays
 * null.
 */
fun TdApi.RemoteFile.toRemoteFileState(): RemoteFileUpload =
    RemoteFileUpload(id, uniqueId, isUploadingActive, isUploadingCompleted, uploadedSize)
