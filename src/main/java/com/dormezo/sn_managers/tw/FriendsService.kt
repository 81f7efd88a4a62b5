/*
 * Retrofit definition of the friends-list GET call, which returns one page parsed into
 * TWResponseGetFriendsList. Retrofit leaves a null screenName, cursor or count out of the query,
 * while userId and both flags are always sent.
 */
package com.dormezo.sn_managers.tw

import com.dormezo.sn_managers.tw.responses.custom.TWResponseGetFriendsList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FriendsService {
    @GET("/1.1/friends/list.json")
    fun getFriendsList(@Query("user_id") userId: Long,
                       @Query("screen_name") screenName: String?,
                       @Query("cursor") cursor: String?,
                       @Query("count") count: String?,
                       @Query("skip_status") skipStatus: Boolean,
                       @Query("include_user_entities") includeUserEntities: Boolean): Call<TWResponseGetFriendsList>
}
