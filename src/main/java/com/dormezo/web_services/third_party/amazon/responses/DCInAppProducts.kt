/*
 * Gson model for the product catalogue: a list of products, each with title and description texts
 * per locale. Every field is nullable, so a missing JSON key leaves null.
 */
package com.dormezo.web_services.third_party.amazon.responses

import com.google.gson.annotations.SerializedName

data class DCInAppProducts(@SerializedName("products") val productPropertiesList: List<ProductProperties>? = null) {

    data class ProductProperties(@SerializedName("product_id") val productId: String? = null,
                                 @SerializedName("text_values") val textValues: List<TextValue>? = null)

    data class TextValue(@SerializedName("locale") val locale: String? = null,
                         @SerializedName("title") val title: String? = null,
                         @SerializedName("description") val description: String? = null)
}
