package com.dormezo.ui.sharing

import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.syncmeapp.App
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.runBlocking
import unnamed.AppComponents
import unnamed.ServiceLocator
import unnamed.LocalFileInfo

/**
 * Uploads a share picture through the app's file upload (a signed storage form from the server,
 * the post to storage, the server's confirmation) and tells where it now lies.
 */
class ImageUploader {

    class UploadedImage(val url: String)

    /**
     * Blocks until the picture is stored; throws when any step fails.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun upload(bitmap: Bitmap): UploadedImage {
        val context = App.appContext()
        val file = File.createTempFile("share_", ".jpg", context.cacheDir)
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            val fileUpload = ServiceLocator.get(context, AppComponents::class.java).fileUploadUseCase
            val info = LocalFileInfo("share/" + UUID.randomUUID() + ".jpg", file.toURI().toString(), file.path)
            return runBlocking {
                val links = fileUpload.requestUploadLinks(setOf(info), DataSource.ADDRESS_BOOK)
                val params = links.postParamsMap[info] ?: throw IOException("no upload form for ${info.key}")
                if (!fileUpload.uploadToS3(links.postUrl, params, file)) throw IOException("storage refused ${info.key}")
                if (fileUpload.confirmUploads(listOf(info.key), DataSource.ADDRESS_BOOK)[info.key] != true) {
                    throw IOException("upload of ${info.key} not confirmed")
                }
                UploadedImage(links.postUrl.trimEnd('/') + "/" + params.key)
            }
        } finally {
            file.delete()
        }
    }
}
