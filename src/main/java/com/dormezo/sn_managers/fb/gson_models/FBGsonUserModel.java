package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson builds this through the public no-arg constructor. Each field stays null, or false for
 * mAppUser, when its key is missing from the response.
 */
@SuppressWarnings("unused")
public class FBGsonUserModel implements Serializable {
    /**
     * Keep at 1L so already serialized users still load. Every field type, including the nested
     * models, must be Serializable too, or serialization throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /** Holds the User first name. */
    @SerializedName("first_name")
    String mFirstName;

    /** Holds the User last name. */
    @SerializedName("last_name")
    String mLastName;

    /** Holds the User full name. */
    @SerializedName("name")
    String mFullName;

    /**
     * Null when the response omits "middle_name". Nothing here derives it from the full name.
     */
    @SerializedName("middle_name")
    String mMiddleName;
    /** Holds the User Link. */
    @SerializedName("link")
    String mLink;
    /** Holds the User devices. */
    @SerializedName("devices")
    ArrayList<FBGsonDeviceModel> mDevices;
    /** Holds the User birthday date String. */
    @SerializedName("birthday")
    String mBirthdayStr;

    /** Holds the User work details list. */
    @SerializedName("work")
    ArrayList<FBGsonWorkModel> mWorkList;

    /**
     * Kept as the raw string from the response; nothing maps it to fixed values here.
     */
    @SerializedName("gender")
    String mGender;

    /** Holds the User uid. */
    @SerializedName("id")
    String mUid;

    /** Holds the User small image. */
    @SerializedName("picture")
    FBGsonUserImageModel mSmallImage;

    /** Holds the User cover iamge model. */
    @SerializedName("cover")
    FBGsonCoverImage mCoverImage;

    /** Holds the User Website URL. */
    @SerializedName("website")
    String mWebsite;

    /** Holds the User email. */
    @SerializedName("email")
    String mEmail;

    /** Holds app user flag. */
    // installed is the name of the field in the gson data that is returned by
    // the server
    @SerializedName("installed")
    boolean mAppUser;

    /**
     * Parsed as FBGsonIdNameModel. It is null when the response has no "hometown" key.
     */
    @SerializedName("hometown")
    FBGsonIdNameModel mHometown;

    /** Instantiates a new fB gson user model. */
    public FBGsonUserModel() {
    }

    /** Gets the cover image.
     *
     * @return the cover image */
    public FBGsonCoverImage getCoverImage() {
        return mCoverImage;
    }

    /** Gets the devices.
     *
     * @return the devices */
    public ArrayList<FBGsonDeviceModel> getDevices() {
        // Returns the parsed list itself, so changes made by the caller alter this model.
        return mDevices;
    }

    /** Gets the email.
     *
     * @return the email */
    public String getEmail() {
        return mEmail;
    }

    /** Gets the first name.
     *
     * @return the first name */
    public String getFirstName() {
        return mFirstName;
    }

    /** Gets the full name.
     *
     * @return the full name */
    public String getFullName() {
        return mFullName;
    }

    /** Gets the gender.
     *
     * @return the gender */
    public String getGender() {
        return mGender;
    }

    /** Gets the last name.
     *
     * @return the last name */
    public String getLastName() {
        return mLastName;
    }

    /** Gets the link.
     *
     * @return the link */
    public String getLink() {
        return mLink;
    }

    /** Gets the middle name.
     *
     * @return the middle name */
    public String getMiddleName() {
        return mMiddleName;
    }

    /** Gets the small image.
     *
     * @return the small image */
    public FBGsonUserImageModel getSmallImage() {
        return mSmallImage;
    }

    /** Gets the uid.
     *
     * @return the uid */
    public String getUid() {
        // Kept as the String sent under "id", unlike other models that store their ids as Long.
        return mUid;
    }

    /** Gets the website.
     *
     * @return the website */
    public String getWebsite() {
        return mWebsite;
    }

    /** Checks if is app user
     * or not .
     *
     * @return the app user status */
    public Boolean isAppUser() {
        // Autoboxes the primitive flag, so this never returns null. A response without "installed"
        // gives false.
        return mAppUser;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonUserModel [mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mDevices=" + mDevices + ", mBirthdayStr="
                + mBirthdayStr + ", mWorkList=" + mWorkList + ", mGender=" + mGender + ", mUid=" + mUid + ", mSmallImage=" + mSmallImage
                + ", mWebsite=" + mWebsite + ", mEmail=" + mEmail + ", mAppUser=" + mAppUser + ", mHometown=" + mHometown + ", mCoverImage="
                + mCoverImage + ", mLink=" + mLink + "]";
    }

}
