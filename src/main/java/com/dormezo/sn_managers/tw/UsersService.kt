/*
 * Retrofit users lookup call; Retrofit repeats screen_name once per list element and parses the
 * result into the SDK's User models.
 */
package com.dormezo.sn_managers.tw

import com.twitter.sdk.android.core.models.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UsersService {
    @GET("/1.1/users/lookup.json")
    fun getUsersList(@Query("screen_name") screenNames: List<String?>?,
                     @Query("user_id") userIds: String?,
                     @Query("include_entities") includeEntities: Boolean): Call<List<User?>?>
}
