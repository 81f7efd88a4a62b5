/*
 * Turns a friends response and a list of app-user ids into VKFriendUser entries. The constructor
 * first indexes the app-user ids by their decimal string form. assemble then builds each friend
 * with the base user assembler, marked as a friend, and flags it as an app user when its uid is in
 * that index. The returned list keeps the order of the friends response.
 */
package com.dormezo.sn_managers.vk.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;
import com.dormezo.sn_managers.vk.gson_models.VKGsonAppUsersIdsModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonMultipleUsersModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAppUsersFriendsIds;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetFriends;

import java.util.ArrayList;
import java.util.HashMap;

public class VKFriendUserDataAssembler extends SMSNNetworkDataAssembler<ArrayList<VKFriendUser>> {
    private final VKResponseGetFriends mFriendsResponse;
    /**
     * Keys are ids as decimal strings, the same format the base assembler uses for uids, so
     * lookups match; values are only ever TRUE.
     */
    private final HashMap<String, Boolean> mAppUsersHash;

    public VKFriendUserDataAssembler(VKResponseGetFriends friendsResponse, VKResponseGetAppUsersFriendsIds appUsersResponse) {
        mFriendsResponse = friendsResponse;

        mAppUsersHash = new HashMap<>();
        VKGsonAppUsersIdsModel appUsersIds = appUsersResponse.getData();

        // A duplicate id just overwrites the same key, so repeats are harmless.
        for (Long appUser : appUsersIds.getAppUsers()) {
            mAppUsersHash.put(Long.toString(appUser), Boolean.TRUE);
        }
    }

    @NonNull
    @Override
    public ArrayList<VKFriendUser> assemble() {
        ArrayList<VKFriendUser> friends = new ArrayList<VKFriendUser>();
        VKGsonMultipleUsersModel respGetFriends = mFriendsResponse.getData();
        for (VKGsonUserModel vkFriend : respGetFriends.getFriends()) {
            VKUserDataAssembler friendUserDataAssembler = new VKUserDataAssembler(vkFriend, true);
            VKFriendUser vkFriendUser = new VKFriendUser(friendUserDataAssembler.assemble());
            // A uid absent from the index yields null here, so that friend keeps the default false
            // app-user flag.
            if (mAppUsersHash.get(vkFriendUser.getUid()) != null) {
                vkFriendUser.setAppUser(true);
            }
            friends.add(vkFriendUser);
        }

		return friends;
	}
}
