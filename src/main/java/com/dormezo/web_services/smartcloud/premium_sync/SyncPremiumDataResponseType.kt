/*
 * Lists the kinds of premium sync response, each with its wire string.
 */
package com.dormezo.web_services.smartcloud.premium_sync

enum class SyncPremiumDataResponseType(val valueStr: String){
    METADATA("metadata"),
    IMAGES_DATA("images_data")
}
