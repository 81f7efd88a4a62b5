package com.dormezo.sn_managers.base.api

import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser
import com.dormezo.sn_managers.base.entities.ISMSNFriendUser

/**
 * Each cached value is paired with a nullable cache-time property; implementations supply both for
 * the current user and the friends list.
 */
interface ISMSNCachableMethods<C : ISMSNCurrentUser, F : ISMSNFriendUser> {

    val currentUserCacheTime: Long?
    val currentUser: C?

    val friendsCacheTime: Long?
    val friends: ArrayList<F>?


    companion object {
        // Key strings shared by implementations. Changing a value stops lookups from finding
        // anything stored under the old string.
        const val GET_CURRENT_USER_KEY = "GET_CURRENT_USER_KEY"
        const val LAST_TIME_UPDATED_FRIENDS_KEY = "LAST_TIME_UPDATED_FRIENDS_KEY"
        const val GET_FRIENDS_KEY = "GET_FRIENDS_KEY"

        const val FRIENDS_CONTACT_API_KEY = "FRIENDS_CONTACT_API_KEY"

        const val IS_FRIENDS_FETCHED_FIRST_TIME_KEY = "IS_FRIENDS_FETCHED_FIRST_TIME_KEY"

        const val GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP = "GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP"
        const val GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP = "GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP"
        const val GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN = "GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN"

        const val GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST = "GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST"
    }
}
