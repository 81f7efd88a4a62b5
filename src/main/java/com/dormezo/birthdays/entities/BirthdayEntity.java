/*
 * Holds one birthday record, with contact, phone, social ID, names, a birthday stored as a long,
 * and two photo URLs. The record leaves in two forms. toContentValues turns it into a database row
 * for DBManager's inserts, and toFriendInfoObject copies it into a BirthdayObject. Each field
 * starts as null, or 0 for the birthday, until its setter runs, and both conversions copy nulls
 * through unchanged.
 */
package com.dormezo.birthdays.entities;

import android.content.ContentValues;

import com.dormezo.birthdays.infrastructure.general.Entity;
import com.dormezo.birthdays.infrastructure.interfaces.IFriendInfoObjectConverter;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.general.enums.SocialNetworkType;

/**
 * Extends Entity so DBManager.insertEntity and insertEntities can write it through
 * toContentValues.
 */
public class BirthdayEntity extends Entity implements IFriendInfoObjectConverter {
    private String mContactKey;
    private String mPhoneNumber;
    private String mSocialID;
    private String mFirstName;
    private String mMiddleName;
    private String mLastName;
    private long mBirthdayDate;
    private String mSmallPhotoUrl;
    private String mBigPhotoUrl;

    public String getContactKey() {
        return mContactKey;
    }

    public void setContactKey(String mContactKey) {
        this.mContactKey = mContactKey;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getSocialID() {
        return mSocialID;
    }

    public void setSocialID(String mSocialID) {
        this.mSocialID = mSocialID;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public void setMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public long getBirthdayDate() {
        return mBirthdayDate;
    }

    public void setBirthdayDate(long mBirthdayDate) {
        this.mBirthdayDate = mBirthdayDate;
    }

    public String getSmallPhotoUrl() {
        return mSmallPhotoUrl;
    }

    public void setSmallPhotoUrl(String mPhotoUrl) {
        this.mSmallPhotoUrl = mPhotoUrl;
    }

    public String getBigPhotoUrl() {
        return mBigPhotoUrl;
    }

    public void setBigPhotoUrl(String mPhotoBigUrl) {
        this.mBigPhotoUrl = mPhotoBigUrl;
    }

    @Override
    public ContentValues toContentValues() {
        // The keys are column names of the birthdays table, and a key with no matching column
        // makes the insert fail for that row.
        ContentValues values = new ContentValues();
        values.put("FIRST_NAME", getFirstName());
        values.put("MIDDLE_NAME", getMiddleName());
        values.put("LAST_NAME", getLastName());
        values.put("SOCIAL_ID", getSocialID());
        values.put("BIRTHDAY_DATE", getBirthdayDate());
        values.put("SMALLPICTURE_URL", getSmallPhotoUrl());
        // CONTACT_KEY, PHONE_NUMBER and BIG_PICTURE_URL are the columns that DBManager.onUpgrade
        // adds for schema versions 2 and 3.
        values.put("CONTACT_KEY", getContactKey());
        values.put("PHONE_NUMBER", getPhoneNumber());
        values.put("BIG_PICTURE_URL", getBigPhotoUrl());
        return values;
    }

    @Override
    public BirthdayObject toFriendInfoObject() {
        BirthdayObject friendInfoObject = new BirthdayObject();
        friendInfoObject.setFirstName(getFirstName());
        friendInfoObject.setMiddleName(getMiddleName());
        friendInfoObject.setLastName(getLastName());
        // The social ID becomes the object's uid.
        friendInfoObject.setUid(getSocialID());
        // Every converted record gets FACEBOOK as its network type, whatever the source of the
        // data.
        friendInfoObject.setNetworkType(SocialNetworkType.FACEBOOK.toString());
        friendInfoObject.setSmallPhotoUrl(getSmallPhotoUrl());
        friendInfoObject.setBigPhotoUrl(getBigPhotoUrl());
        friendInfoObject.setBirthday(getBirthdayDate());
        friendInfoObject.setContactKey(getContactKey());
        friendInfoObject.setPhoneNumber(getPhoneNumber());
        return friendInfoObject;
    }
}
