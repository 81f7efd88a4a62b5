/*
 * Current-user view of a GP user: it wraps a copied GPUser and answers the current-user contract,
 * mostly by delegating to inherited getters. The profile type decides which id is reported. Fields
 * the class has no data for (middle name, phone, user name) always return null, and the API level
 * is 0.
 */
package com.dormezo.sn_managers.gp.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

public class GPCurrentUser extends GPUser implements ISMSNCurrentUser {

    private static final long serialVersionUID = 1L;

    /**
     * Copies through GPUser's copy constructor, so only the fields that constructor carries reach
     * the new object.
     */
    public GPCurrentUser(@NonNull final GPUser user) {
        super(user);
    }

    public GPCurrentUser() {
    }

    @Override
    public int getAPILevel() {
        return 0;
    }

    @Override
    public String getMiddleName() {
        return null;
    }

    @Nullable
    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getSocialNetworkId() {
        // A PROFILE user reports its uid, with GPUser's empty-uid fallback; a CONTACT user reports
        // its internal id instead.
        return getType() == GPUserHeader.Type.PROFILE ? getUid() : getInternalId();
    }

    @Override
    public String getSocialNetworkProfileUrl() {
        return getProfileUrl();
    }

    @Override
    public String getSocialNetworkTypeStr() {
        return SocialNetworkType.GOOGLE.getSocialNetworkTypeStr();
    }

    @Override
    public String getSocialNetworkUserName() {
        return null;
    }

    @Override
    public boolean isProfile() {
        return getType() == GPUserHeader.Type.PROFILE;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the text through getters, so GPUser's name, image and uid fallbacks apply and the
        // birthday prints as a Date or null.
        return "GPCurrentUser [" +
                "mBirthday=" + getBirthday() +
                ", mDevices=" + getDevices() +
                ", mFirstName=" + getFirstName() +
                ", mGender=" + getGender() +
                ", mLastName=" + getLastName() +
                ", mSmallImageUrl=" + getSmallImageUrl() +
                ", mUid=" + getUid() +
                ", mWebsite=" + getWebsite() +
                ", mWorkList=" + getWorkList() +
                ", mBigImageUrl=" + getBigImageUrl() +
                ", mLocation=" + getLocation() +
                "]";
    }
}
