package com.dormezo.sn_managers.fb.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

import java.util.Objects;

/**
 * A Facebook friend, identified by its uid.
 */
public class FBFriendUser extends FBUser implements ISMSNFriendUser {
    private static final long serialVersionUID = 1L;

    private Boolean mAppUser;

    public FBFriendUser() {
        super();
    }

    public FBFriendUser(@NonNull FBUser user) {
        super(user);
    }

    @Override
    public String getId() {
        return getUid();
    }

    public void setAppUser(Boolean appUser) {
        mAppUser = appUser;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FBFriendUser)) {
            return false;
        }
        return Objects.equals(getId(), ((FBFriendUser) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getId());
    }

    @NonNull
    @Override
    public String toString() {
        return "FBFriendUser [mFirstName=" + getFirstName() + ", mLastName=" + getLastName() + ", mUid=" + getUid() + ", mSmallImageUrl=" + getSmallImageUrl() + "]";
    }
}
