/*
 * Gson-mapped, Java-serializable profile of one entry on one social network: network type,
 * optional uid, name parts, phones, emails, photo references, username, company, job title and an
 * insert timestamp. Every field has a setter, but getters exist only for the photos, first and
 * last name, phones, emails, type and uid, so the other fields are reachable from Java only
 * through serialization. ContactObject and UserObject both hold lists of these.
 */
package com.dormezo.general.objects;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class NetworkObject implements Serializable {

    /**
     * Must stay unchanged for serialized instances to read back; the List fields must hold
     * serializable implementations at runtime, or writing an instance throws.
     */
    private static final long serialVersionUID = 6438081230410754205L;
    @SerializedName("SOCIAL_NETWORK_TYPE")
    private String mType;
    /**
     * May be null, as the Nullable annotations on the field, setter and getter declare, so callers
     * of getUid must handle that case.
     */
    @SerializedName("SOCIAL_NETWORK_UID")
    @Nullable
    private String mUid;
    /**
     * Exchanged under the UID_VERSION key; as an int it is 0 when never set, and Gson writes that
     * 0 rather than leaving the key out.
     */
    @SerializedName("UID_VERSION")
    private int mAPILevel;
    /**
     * The thumbnail is exchanged as a picture id, while the big photo below is exchanged as a
     * picture URL.
     */
    @SerializedName("PROFILE_PICTURE_ID")
    private String mThumbnail;
    @SerializedName("PROFILE_PICTURE_URL")
    private String mBigPhoto;
    @SerializedName("MATCH_SOURCE")
    private String mMatchSource;
    @SerializedName("PROFILE_URL")
    private String mProfileUrl;
    @SerializedName("FIRST_NAME")
    private String mFirstName;
    @SerializedName("MIDDLE_NAME")
    private String mMiddleName;
    @SerializedName("LAST_NAME")
    private String mLastName;
    @SerializedName(value = "EMAILS")
    private List<String> mEmails;
    @SerializedName(value = "PHONES")
    private List<String> mPhones;
    @SerializedName("USERNAME")
    private String mUserName;
    /**
     * Held as a long, unlike the string timestamps in ContactObject, so it defaults to 0 and
     * appears in JSON as a number.
     */
    @SerializedName("LAST_INSERT_TIMESTAMP")
    private long mLastInsertTimestamp;
    @SerializedName("COMPANY")
    private String mCompany;
    @SerializedName("JOB_TITLE")
    private String mJobTitle;

    public NetworkObject() { }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUid(@Nullable String uid) {
        this.mUid = uid;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getBigPhoto() {
        return mBigPhoto;
    }

    public List<String> getEmails() {
        return mEmails;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public List<String> getPhones() {
        return mPhones;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getType() {
        return mType;
    }

    @Nullable
    public String getUid() {
        return mUid;
    }

    public void setAPILevel(int aPILevel) {
        this.mAPILevel = aPILevel;
    }

    public void setBigPhoto(String bigPhoto) {
        this.mBigPhoto = bigPhoto;
    }

    public void setCompany(String company) {
        this.mCompany = company;
    }

    public void setEmails(List<String> emails) {
        this.mEmails = emails;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setJobTitle(String jobTitle) {
        this.mJobTitle = jobTitle;
    }

    public void setLastInsertTimestamp(long lastInsertTimestamp) {
        this.mLastInsertTimestamp = lastInsertTimestamp;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setMatchSource(String matchSource) {
        this.mMatchSource = matchSource;
    }

    public void setMiddleName(String middleName) {
        this.mMiddleName = middleName;
    }

    public void setPhones(List<String> phones) {
        this.mPhones = phones;
    }

    public void setProfileUrl(String profileUrl) {
        this.mProfileUrl = profileUrl;
    }

}
