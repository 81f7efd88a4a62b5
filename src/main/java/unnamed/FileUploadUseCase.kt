package unnamed

import android.util.Base64
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.web_services.retrofit.FileUploadApi
import com.dormezo.web_services.retrofit.model.request.ConfirmUploadRequest
import com.dormezo.web_services.retrofit.model.request.GetUploadLinkRequest
import com.dormezo.web_services.retrofit.model.request.UploadItem
import com.dormezo.web_services.retrofit.model.responce.PostParams
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Uploads avatar files in three steps: the server hands out a signed storage form per file, each
 * file is posted with its form, and the uploaded keys are confirmed to the server.
 */
class FileUploadUseCase @Inject constructor(
    private val api: FileUploadApi,
) {
    private val storageClient = OkHttpClient()

    /**
     * Files without a local copy are not asked for. Keys the server does not want again come back
     * as skipped; keys it wants later get no form and are left for the next run.
     */
    suspend fun requestUploadLinks(fileInfos: Set<LocalFileInfo>, dataSource: DataSource): FileUploadInfo {
        val files = fileInfos.mapNotNull { info -> info.fileLocalPath?.let { info to File(it) } }
            .filter { (_, file) -> file.isFile }
        val items = files.map { (info, file) ->
            UploadItem(md5(file), info.key, file.length(), MIME_TYPE, file.path)
        }
        val response = api.getUploadLinks(GetUploadLinkRequest(items, dataSource.sourceNum.toString()))
        val postParams = files.mapNotNull { (info, _) ->
            response.urls[info.key]?.let { info to it.postParams }
        }.toMap()
        return FileUploadInfo(response.postUrl, postParams, response.dontSend.toSet())
    }

    /**
     * Posts the file with the signed form fields; true when the storage took it.
     */
    fun uploadToS3(postUrl: String, params: PostParams, file: File): Boolean {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("key", params.key)
            .addFormDataPart("acl", params.acl)
            .addFormDataPart("Content-Type", params.contentType)
            .addFormDataPart("Content-MD5", params.contentMd5)
            .addFormDataPart("AWSAccessKeyId", params.awsAccessKeyId)
            .addFormDataPart("x-amz-security-token", params.amzSecurityToken)
            .addFormDataPart("policy", params.policy)
            .addFormDataPart("signature", params.signature)
            .addFormDataPart("file", file.name, file.asRequestBody(params.contentType.toMediaTypeOrNull()))
            .build()
        val request = Request.Builder().url(postUrl).post(body).build()
        return storageClient.newCall(request).execute().use { it.isSuccessful }
    }

    /**
     * Each key maps to whether the server confirmed it.
     */
    suspend fun confirmUploads(keys: List<String>, dataSource: DataSource): Map<String, Boolean> {
        if (keys.isEmpty()) return emptyMap()
        val confirmed = api.confirmUpload(ConfirmUploadRequest(keys, dataSource.sourceNum.toString())).confirmed.toSet()
        return keys.associateWith { it in confirmed }
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
    }

    private companion object {
        const val MIME_TYPE = "image/jpeg"
    }
}
