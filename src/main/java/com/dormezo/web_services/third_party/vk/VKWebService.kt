/*
 * Uploads an image file to a VK wall URL as a multipart photo part built by the companion helper.
 */
package com.dormezo.web_services.third_party.vk

import android.webkit.MimeTypeMap
import androidx.annotation.WorkerThread
import com.dormezo.web_services.third_party.vk.response.DCPostToWallResponse
import java.io.File
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

interface VKWebService {

    @WorkerThread
    @Multipart
    @POST
    fun postToWall(@Url url: String, @Part photo: MultipartBody.Part): DCPostToWallResponse

    companion object {
        @JvmStatic
        fun imagePart(imageFile: File): MultipartBody.Part {
            // Despite its name this holds a MIME type, e.g. "a.jpg" gives image/jpeg, and unknown
            // extensions fall back to image/png.
            val fileExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imageFile.extension) ?: "image/png"

            // Sent under form field photo with the file's own name.
            return MultipartBody.Part.createFormData("photo", imageFile.name, imageFile.asRequestBody(fileExtension.toMediaTypeOrNull()))
        }
    }
}
