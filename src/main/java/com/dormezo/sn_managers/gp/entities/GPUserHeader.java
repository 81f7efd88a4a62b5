/*
 * Base identity shared by GP user types: names, small image URL, uid, profile URL, friend flag,
 * internal id, and a PROFILE or CONTACT type. Fields are plain get/set pairs with no validation,
 * and the name, image and uid fields are protected so subclasses can read them directly.
 */
package com.dormezo.sn_managers.gp.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public abstract class GPUserHeader implements Serializable, ISMSNUser {
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to PROFILE, so every new user counts as a profile until setType is called;
     * GPCurrentUser uses this to choose between uid and internal id.
     */
    private Type mType = Type.PROFILE;
    public enum Type {PROFILE,CONTACT}

    protected String mUid;
    private boolean mIsFriend;
    protected String mFirstName;
    protected String mLastName;
    protected String mSmallImageUrl;
    protected String mProfileUrl;
    /**
     * Kept apart from mUid; GPCurrentUser reports it as the social network id for CONTACT users.
     */
    private String mInternalId;

    public GPUserHeader() {
    }

    /**
     * Copies five fields through the source's getters, so any subclass overrides, such as GPUser's
     * fallbacks, decide the values; type, friend flag and internal id keep their defaults.
     */
    public GPUserHeader(@NonNull final GPUserHeader header) {
        setFirstName(header.getFirstName());
        setLastName(header.getLastName());
        setSmallImageUrl(header.getSmallImageUrl());
        setUid(header.getUid());
        setProfileUrl(header.getProfileUrl());
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getInternalId() {
        return mInternalId;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public Type getType() {
        return mType;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    public void setFirstName(final String firstName) {
        mFirstName = firstName;
    }

    public void setInternalId(final String internalId) {
        mInternalId = internalId;
    }

    public void setIsFriend(final boolean isFriend) {
        mIsFriend = isFriend;
    }

    public void setLastName(final String lastName) {
        mLastName = lastName;
    }

    public void setProfileUrl(final String profileUrl) {
        mProfileUrl = profileUrl;
    }

    public void setSmallImageUrl(final String smallImageUrl) {
        mSmallImageUrl = smallImageUrl;
    }

    public void setType(final Type type) {
        mType = type;
    }

    public void setUid(final String uid) {
        mUid = uid;
    }

    @NonNull
    @Override
    public String toString() {
        return "GPUser ["
                + "mFirstName=" + mFirstName
                + ", mLastName=" + mLastName
                + ", mSmallImageUrl=" + mSmallImageUrl
                + ", mUid=" + mUid
                + ", mProfileUrl=" + mProfileUrl;
    }
}
