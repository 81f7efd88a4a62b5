/*
 * Represents a friend as an IGUser whose equality and hash code depend only on the id string, so
 * two entries with the same id count as equal in sets and maps.
 */
package com.dormezo.sn_managers.ig.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser;

public class IGFriendUser extends IGUser implements ISMSNFriendUser {
    private static final long serialVersionUID = 1l;

    public IGFriendUser() {
    }

    public IGFriendUser(@NonNull IGUser igUser) {
        super(igUser);
    }

    @Override
    @NonNull
    public String toString() {
        return "IGFriendUser [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl=" + mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Both objects need a non-null id, because a null mIdStr throws NullPointerException here
        // and in hashCode.
        return o instanceof IGFriendUser && mIdStr.equals(((IGFriendUser) o).getId());
    }

    @Override
    public int hashCode() {
        return mIdStr.hashCode();
    }

    @Override
    public String getId() {
        return super.getIdStr();
    }
}
