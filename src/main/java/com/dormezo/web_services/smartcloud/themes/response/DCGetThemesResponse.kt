/*
 * Gson model of the theme list reply. The data array maps to themes, and each theme carries a
 * thumbnail, a preview list and a full resource. Each resource gives its URL, size, format and
 * type.
 */
package com.dormezo.web_services.smartcloud.themes.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

class DCGetThemesResponse : BaseDCResponse() {

    /**
     * Holds the reply's data array, and Gson replaces this initial empty list when data is
     * present.
     */
    @SerializedName("data")
    val themes = ArrayList<DCTheme>()

    data class DCTheme(
        @SerializedName("theme_id") val themeId: String,
        @SerializedName("title") val title: String,
        @SerializedName("category") val category: String,
        @SerializedName("is_premium") val isPremium: Boolean,
        @SerializedName("thumbnail") val thumbnail: DCResource,
        @SerializedName("preview") val previews: List<DCResource>,
        @SerializedName("full") val full: DCResource
    )

    data class DCResource(
        @SerializedName("url") val url: String,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int,
        @SerializedName("format") val format: String,
        @SerializedName("type") val type: String
    )
}
