/*
 * Serializable VK user entity that keeps profile fields as plain mutable state filled in by the
 * assemblers. The copy constructor lets the current-user and friend subclasses be built from an
 * assembled base user, carrying every field across. Gender defaults to NOT_SPECIFIED, and all
 * other fields stay null or false until set.
 */
package com.dormezo.sn_managers.vk.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;
import java.util.Date;

public class VKUser implements Serializable, ISMSNUser {
    /**
     * Java serialization checks this value, so changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Decimal string form of the numeric VK id, as written by the user assembler; getUid returns
     * it.
     */
    private String mId;
    private String mFirstName;
    private String mLastName;
    /**
     * Both image URLs stay null when VK returned a placeholder image or no URL.
     */
    private String mSmallImageUrl;
    private String mBigImageUrl;
    private String mCountryName;
    private String mCityName;
    /**
     * Stays NOT_SPECIFIED when the model carries no gender code.
     */
    private VKGender mGender = VKGender.NOT_SPECIFIED;
    private Date mBirthDate;
    private String mCompany;
    private boolean mIsFriend;

    public VKUser() {
    }

    /**
     * Copies references field by field, so the birth Date object ends up shared by both users. Any
     * new field must also be copied here, or subclass instances built from an assembled user will
     * lose it.
     */
    public VKUser(@NonNull VKUser user) {
        setUid(user.getUid());
        setFirstName(user.getFirstName());
        setLastName(user.getLastName());
        setSmallImageUrl(user.getSmallImageUrl());
        setBigImageUrl(user.getBigImageUrl());
        setCountryName(user.getCountryName());
        setCityName(user.getCityName());
        setGender(user.getGender());
        setBirthDate(user.getBirthDate());
        setCompany(user.getCompany());
        setFriend(user.isFriend());
    }

    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public Date getBirthDate() {
        return mBirthDate;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public VKGender getGender() {
        return mGender;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public String getUid() {
        return mId;
    }

    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    public void setBigImageUrl(String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
    }

    public void setBirthDate(Date birthDate) {
        mBirthDate = birthDate;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public void setCountryName(String countryName) {
        mCountryName = countryName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setFriend(boolean isFriend) {
        mIsFriend = isFriend;
    }

    public void setGender(VKGender gender) {
        mGender = gender;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        mSmallImageUrl = smallImageUrl;
    }

    public void setUid(String id) {
        mId = id;
    }

    public enum VKGender {
        NOT_SPECIFIED,
        FEMALE,
        MALE
    }

    @Override
    @NonNull
    public String toString() {
        // Company and the friend flag are not part of this text; VKFriendUser appends its app-user
        // flag after this string.
        return "VKCurrentUser [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName
                + ", mSmallImageUrl=" + mSmallImageUrl + ", mBigImageUrl=" + mBigImageUrl + ", mCountryName="
                + mCountryName + ", mCityName=" + mCityName + ", mGender=" + mGender + ", mBirthDate=" + mBirthDate
                + "]";
    }
}
