/*
 * Twitter API client that exposes the custom friends, friendship and users Retrofit services over
 * the given session, resolving each one through getService whenever its property is read.
 */
package com.dormezo.sn_managers.tw

import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.TwitterApiClient

class DormeZoTwitterApiClient(session: TwitterSession?) : TwitterApiClient(session) {
    val friendService: FriendsService
        get() = getService(FriendsService::class.java) as FriendsService

    val friendShipService: FriendshipService
        get() = getService(FriendshipService::class.java) as FriendshipService

    val usersService: UsersService
        get() = getService(UsersService::class.java) as UsersService

    companion object {
        const val MAX_PAGING_ALLOWED: Int = 10
        /**
         * Kept as a String so it fits the String count parameter of getFriendsList without
         * conversion.
         */
        const val MAX_PAGING_ROWS_ALLOWED: String = "200"
    }
}
