/*
 * Gson body for updating a user that wraps the whole UserObject.
 */
package com.dormezo.web_services.smartcloud.sync.request

import com.google.gson.annotations.SerializedName
import com.dormezo.general.objects.UserObject

data class DCUpdateUserRequest(
    @SerializedName("user")
    val user: UserObject
)
