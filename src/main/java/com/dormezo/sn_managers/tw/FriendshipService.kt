package com.dormezo.sn_managers.tw

import retrofit2.Call
import retrofit2.http.POST as MethodLabel2
import retrofit2.http.Query as ParamAnnotation

interface FriendshipService {
    /**
     * Follow defaults to true, so callers may pass only the screen name.
     */
    @MethodLabel2("/1.1/friendships/create.json")
    fun follow(@ParamAnnotation("screen_name") screenName: String, @ParamAnnotation("follow") follow: Boolean = true): Call<Void?>
}
