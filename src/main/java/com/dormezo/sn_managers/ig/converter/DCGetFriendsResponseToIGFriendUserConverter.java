/*
 * Turns the user list of a DCGetFriendsResponse into IGFriendUser objects, one per entry and in
 * the same order. Each entry's name comes from its full name, or from its user name when the full
 * name is empty. That name is normalized and split into first, middle and last names by
 * NamesHelper. The id, the user name and a cleaned-up photo URL are copied over.
 */
package com.dormezo.sn_managers.ig.converter;

import com.dormezo.entities.ContactNameHolder;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.utils.NamesHelper;
import com.dormezo.web_services.third_party.instagram.response.DCGetFriendsResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextUtils3;

public class DCGetFriendsResponseToIGFriendUserConverter {
    /**
     * A null userList throws NullPointerException at the loop, while an empty list gives an empty
     * result.
     */
    public static ArrayList<IGFriendUser> convert(List<DCGetFriendsResponse.User> userList){
        ArrayList<IGFriendUser> friendUserArrayList = new ArrayList<>();

        for (DCGetFriendsResponse.User user : userList) {
            // It is declared as IGUser but built as IGFriendUser, so the cast when adding it to
            // the list always succeeds.
            IGUser igFriendUser = new IGFriendUser();
            String fullName = user.fullName;
            // When the full name fails the TextUtils3.isNullOrEmptyLegacy check, the user name is
            // split into name parts instead.
            if (TextUtils3.isNullOrEmptyLegacy(fullName)) {
                fullName = user.userName;
            }
            ContactNameHolder contactNameHolder = NamesHelper.generateContactName(NamesHelper.normalizeName(fullName));
            igFriendUser.setFirstName(contactNameHolder.firstName);
            igFriendUser.setMiddleName(contactNameHolder.middleName);
            igFriendUser.setLastName(contactNameHolder.lastName);
            igFriendUser.setIdStr(user.id);
            String photoUrl = user.photoUrl;
            if (photoUrl != null) {
                // "&quot;" is removed before "&amp;" is decoded. For example, "p.jpg?a=1&amp;b=2"
                // becomes "p.jpg?a=1&b=2". A null URL leaves the small picture unset.
                photoUrl = photoUrl.replaceAll("&quot;", "").replaceAll("&amp;", "&");
                igFriendUser.setSmallPictureUrl(photoUrl);
            }
            igFriendUser.setUserName(user.userName);
            friendUserArrayList.add((IGFriendUser) igFriendUser);
        }

        return friendUserArrayList;
    }
}
