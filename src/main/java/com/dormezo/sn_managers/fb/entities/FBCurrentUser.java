package com.dormezo.sn_managers.fb.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.util.ArrayList;

/**
 * The logged-in Facebook user. The copy constructor carries over only what FBUser's copy
 * constructor copies, so the email is not kept.
 */
public class FBCurrentUser extends FBUser implements ISMSNCurrentUser {
    private static final long serialVersionUID = 1L;

    public FBCurrentUser() {
        super();
    }

    public FBCurrentUser(@NonNull FBUser user) {
        super(user);
    }

    @Override
    public ArrayList<String> getEmails() {
        ArrayList<String> emails = new ArrayList<>();
        if (getEmail() != null) {
            emails.add(getEmail());
        }
        return emails;
    }

    @Override
    public String getSocialNetworkTypeStr() {
        return SocialNetworkType.FACEBOOK.getSocialNetworkTypeStr();
    }

    @Override
    public String getSocialNetworkId() {
        return getUid();
    }

    @Override
    public String getSocialNetworkUserName() {
        return null;
    }

    @Override
    public String getSocialNetworkProfileUrl() {
        return getProfileLink();
    }

    @Nullable
    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public boolean isProfile() {
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBCurrentUser [mFirstName=" + getFirstName() + ", mLastName=" + getLastName() + ", mUid=" + getUid() + ", mSmallImageUrl=" + getSmallImageUrl() + "]";
    }
}
