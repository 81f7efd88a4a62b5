/*
 * POST body in which phone is sent under the key phoneNumber; both fields are nullable.
 */
package com.dormezo.web_services.third_party.deep_ai

import com.google.gson.annotations.SerializedName

data class DCTaxonomyRequest(@SerializedName("phoneNumber") val phone: String? = null,
                             @SerializedName("email") val email: String? = null)
