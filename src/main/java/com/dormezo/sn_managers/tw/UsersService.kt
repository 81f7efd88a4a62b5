package com.dormezo.sn_managers.tw

import com.twitter.sdk.android.core.models.User
import retrofit2.Call
import retrofit2.http.GET as MethodLabel
import retrofit2.http.Query as ParamAnnotation

interface UsersService {
    @MethodLabel("/1.1/users/lookup.json")
    fun getUsersList(@ParamAnnotation("screen_name") screenNames: List<String?>?,
                     @ParamAnnotation("user_id") userIds: String?,
                     @ParamAnnotation("include_entities") includeEntities: Boolean): Call<List<User?>?>
}
