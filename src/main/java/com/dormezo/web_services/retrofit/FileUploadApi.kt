/*
 * Retrofit suspend endpoints that post request bodies to two upload paths, one for getting upload
 * links and one for confirming an upload, each returning its parsed response model.
 */
package com.dormezo.web_services.retrofit

import com.dormezo.web_services.retrofit.model.request.ConfirmUploadRequest
import com.dormezo.web_services.retrofit.model.request.GetUploadLinkRequest
import com.dormezo.web_services.retrofit.model.responce.ConfirmUploadResponse
import com.dormezo.web_services.retrofit.model.responce.GetUploadLinkResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FileUploadApi{

    @POST("upload/get_upload_links")
    suspend fun getUploadLinks(@Body request: GetUploadLinkRequest): GetUploadLinkResponse

    @POST("upload/confirm_upload")
    suspend fun confirmUpload(@Body request: ConfirmUploadRequest): ConfirmUploadResponse
}
