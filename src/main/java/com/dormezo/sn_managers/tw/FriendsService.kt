package com.dormezo.sn_managers.tw

import com.dormezo.sn_managers.tw.responses.custom.TWResponseGetFriendsList
import retrofit2.Call
import retrofit2.http.GET as MethodLabel
import retrofit2.http.Query as ParamAnnotation

interface FriendsService {
    /**
     * Each annotation names the request parameter a value is sent as. Count is a String, so
     * callers pass text such as MAX_PAGING_ROWS_ALLOWED.
     */
    @MethodLabel("/1.1/friends/list.json")
    fun getFriendsList(@ParamAnnotation("user_id") userId: Long,
                       @ParamAnnotation("screen_name") screenName: String?,
                       @ParamAnnotation("cursor") cursor: String?,
                       @ParamAnnotation("count") count: String?,
                       @ParamAnnotation("skip_status") skipStatus: Boolean,
                       @ParamAnnotation("include_user_entities") includeUserEntities: Boolean): Call<TWResponseGetFriendsList>
}
