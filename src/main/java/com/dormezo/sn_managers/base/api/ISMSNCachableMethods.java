package com.dormezo.sn_managers.base.api;

import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;
import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

import java.util.ArrayList;

/**
 * Each cached value is paired with a nullable cache-time property; implementations supply both for
 * the current user and the friends list.
 */
public interface ISMSNCachableMethods<C extends ISMSNCurrentUser, F extends ISMSNFriendUser> {

    Long getCurrentUserCacheTime();
    C getCurrentUser();

    Long getFriendsCacheTime();
    ArrayList<F> getFriends();


    // Key strings shared by implementations. Changing a value stops lookups from finding
    // anything stored under the old string.
    String GET_CURRENT_USER_KEY = "GET_CURRENT_USER_KEY";
    String LAST_TIME_UPDATED_FRIENDS_KEY = "LAST_TIME_UPDATED_FRIENDS_KEY";
    String GET_FRIENDS_KEY = "GET_FRIENDS_KEY";

    String FRIENDS_CONTACT_API_KEY = "FRIENDS_CONTACT_API_KEY";

    String IS_FRIENDS_FETCHED_FIRST_TIME_KEY = "IS_FRIENDS_FETCHED_FIRST_TIME_KEY";

    String GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP = "GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP";
    String GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP = "GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP";
    String GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN = "GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN";

    String GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST = "GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST";
}
