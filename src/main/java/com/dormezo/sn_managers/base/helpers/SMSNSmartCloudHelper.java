/*
 * Fetches basic user data for a list of network ids of one network type, wrapping each id in an
 * Account of that type before one getFriends call to the sync web service. The single-user and
 * friends lookups both go through that method, so a failed request comes back as null from all
 * three public methods.
 */
package com.dormezo.sn_managers.base.helpers;

import androidx.annotation.Nullable;

import friends.FriendsResponse;

import com.dormezo.entities.request.Account;
import com.dormezo.web_services.smartcloud.SMServicesFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.LogManager;
import users.BasicUserData;

public class SMSNSmartCloudHelper {
    @Nullable
    public ArrayList<BasicUserData> getBasicDataForUsersByNetworkType(List<String> snid, String type) {
        List<Account> ac = new ArrayList<>();

        for (String sn : snid) {
            Account account = new Account(type, sn);
            ac.add(account);
        }

        FriendsResponse friendData;
        try {
            friendData = SMServicesFacade.INSTANCE.getSyncWebService().getFriends(ac, type);
        } catch (Exception e) {
            LogManager.logException(e);
            // Any exception from the service is logged and turned into null, so callers must
            // null-check rather than catch.
            return null;
        }

        return friendData.getUsers();
    }

    @Nullable
    public BasicUserData getCurrentUserByNetworkType(String id, String type) {
        List<BasicUserData> friendData = getBasicDataForUsersByNetworkType(Collections.singletonList(id), type);
        // A failed request (null) and an empty result both give null; otherwise the first returned
        // user is the answer.
        if (friendData == null || friendData.isEmpty()) {
            return null;
        }

        return friendData.get(0);
    }

    public ArrayList<BasicUserData> getFriendsByNetworkType(List<String> accounts, String type) {
        return getBasicDataForUsersByNetworkType(accounts, type);
    }
}
