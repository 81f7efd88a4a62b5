/*
 * Gson body for inserting a user that wraps the whole UserObject and flags whether the insert
 * comes from an upgrade.
 */
package com.dormezo.web_services.smartcloud.sync.request

import com.google.gson.annotations.SerializedName
import com.dormezo.general.objects.UserObject

data class DCInsertUserRequest(
    @SerializedName("user")
    val user: UserObject,

    @SerializedName("is_from_upgrade")
    val isFromUpgrade: Boolean
)
