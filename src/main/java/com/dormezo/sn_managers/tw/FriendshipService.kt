/*
 * Retrofit POST that follows an account by screen name; follow defaults to true and no response
 * body is read.
 */
package com.dormezo.sn_managers.tw

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface FriendshipService {
    @POST("/1.1/friendships/create.json")
    fun follow(@Query("screen_name") screenName: String, @Query("follow") follow: Boolean = true): Call<Void?>
}
