/*
 * Gson model of the premium sync results reply, which adds an optional data block to the
 * BaseDCResponse fields: a count plus two optional image lists, sample_images and image_list,
 * whose entries carry a name, phone and URL.
 */
package com.dormezo.web_services.smartcloud.premium_sync.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

data class DCGetPremiumSyncResults(@SerializedName("data") val data: Data?): BaseDCResponse() {
    data class Data(
        @SerializedName("count") val count: Int,
        @SerializedName("sample_images") val sampleImages: List<Image>?,
        @SerializedName("image_list") val imageList: List<Image>?
    ) {

        data class Image(@SerializedName("name") val name: String?, @SerializedName("phone") val phone: String, @SerializedName("url") val url: String?)

    }
}
