/*
 * Represents the signed-in Instagram account as an IGUser that also fulfils ISMSNCurrentUser. Its
 * social network id and user name come from the inherited id and user name fields. Its network
 * type string comes from SocialNetworkType.INSTAGRAM. Profile URL, phone number and emails are
 * always reported as null, and the API level as 0.
 */
package com.dormezo.sn_managers.ig.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.io.Serializable;
import java.util.ArrayList;

public class IGCurrentUser extends IGUser implements ISMSNCurrentUser, Serializable {
    private static final long serialVersionUID = 1L;

    public IGCurrentUser() {
    }

    /**
     * This copies only what the IGUser copy constructor copies, so middle name, website and the
     * friend flag keep their defaults.
     */
    public IGCurrentUser(@NonNull IGUser igUser) {
        super(igUser);
    }

    @Override
    public String getSocialNetworkId() {
        return getIdStr();
    }

    @Override
    public String getSocialNetworkTypeStr() {
        return SocialNetworkType.INSTAGRAM.getSocialNetworkTypeStr();
    }

    @Override
    public String getSocialNetworkUserName() {
        return getUserName();
    }

    @Override
    public String getSocialNetworkProfileUrl() {
        return null;
    }

    @Override
    public boolean isProfile() {
        return true;
    }

    @Override
    @NonNull
    public String toString() {
        // Middle name, id and user name are left out of this text.
        return "IGCurrentUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + "]";
    }

    @Override
    @Nullable
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public ArrayList<String> getEmails() {
        return null;
    }

    @Override
    public int getAPILevel() {
        return 0;
    }
}
