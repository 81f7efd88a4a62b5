/*
 * Full GP user profile built on GPUserHeader: it adds gender, images, contact lists, display name,
 * location, birthday, work history, devices and websites, and it nests three small Serializable
 * value types so the whole object can be Java-serialized. Setters store references as given and
 * getters return them as held, so lists are shared with callers. Only the birthday is converted:
 * it is kept as epoch milliseconds and rebuilt as a Date on read. The name, small image and uid
 * getters override the header's so they read its value first and fall back to the protected field
 * when that is null or empty.
 */
package com.dormezo.sn_managers.gp.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.TextUtils3;

public class GPUser extends GPUserHeader implements Serializable, ISMSNUser {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    private String mGender;
    private String mBigImageUrl;
    private String mCoverImageUrl;
    /**
     * May be null, so callers must check before iterating.
     */
    @Nullable private ArrayList<String> mPhones;
    @Nullable private ArrayList<String> mEmails;
    private String mDisplayName;
    private Location mLocation;
    /**
     * Epoch milliseconds; null or 0 means no birthday is set.
     */
    private Long mBirthday;
    private ArrayList<Work> mWorkList;
    private ArrayList<Device> mDevices;
    private List<String> mWebsites;

    public GPUser() {
    }

    /**
     * The header part copies first and last name, small image URL, uid and profile URL; this part
     * then copies birthday, devices, gender, websites, work list, big image URL and location.
     * Lists are passed by reference, so both users share the same list objects.
     */
    public GPUser(@NonNull final GPUser user) {
        super(user);
        setBirthday(user.getBirthday());
        setDevices(user.getDevices());
        setGender(user.getGender());
        setWebsite(user.getWebsite());
        setWorkList(user.getWorkList());
        setBigImageUrl(user.getBigImageUrl());
        setLocation(user.getLocation());
    }

    /**
     * @return the bigImageUrl
     */
    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    /**
     * @return the birthday
     */
    public Date getBirthday() {
        // Treats 0 like null, so a birthday stored as exactly 0 ms reads back as null. Otherwise
        // it builds a new Date on each call, so changing the returned Date never changes the
        // stored value.
        if (mBirthday == null || mBirthday == 0L)
            return null;
        return new Date(mBirthday);
    }

    /**
     * @return the mCoverImage
     */
    public String getCoverImage() {
        return mCoverImageUrl;
    }

    /**
     * @return the devices
     */
    public ArrayList<Device> getDevices() {
        return mDevices;
    }

    /**
     * @return mDisplayName
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    @Nullable
    public ArrayList<String> getEmails() {
        return mEmails;
    }

    @Override
    public String getFirstName() {
        // Reads the header value through super; if TextUtils3 reports it null or empty, the
        // protected mFirstName field is returned directly.
        if (TextUtils3.isNullOrEmptyLegacy(super.getFirstName())) {
            return mFirstName;
        }
        return super.getFirstName();
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return mGender;
    }

    @Override
    public String getLastName() {
        // Same fallback as getFirstName, applied to the last name.
        if (TextUtils3.isNullOrEmptyLegacy(super.getLastName())) {
            return mLastName;
        }
        return super.getLastName();

    }

    /**
     * @return mLocation
     */
    public Location getLocation() {
        return mLocation;
    }

    @Nullable
    public ArrayList<String> getPhones() {
        return mPhones;
    }

    @Override
    public String getSmallImageUrl() {
        // Same fallback pattern, applied to the small image URL.
        if (TextUtils3.isNullOrEmptyLegacy(super.getSmallImageUrl())) {
            return mSmallImageUrl;
        }
        return super.getSmallImageUrl();
    }

    @Override
    @Nullable
    public String getUid() {
        // Starts from the header's uid and swaps in the protected mUid when that is null or empty;
        // the result may still be null.
        String uid = super.getUid();

        if (TextUtils3.isNullOrEmptyLegacy(uid))
            uid = mUid;

        return uid;
    }

    /**
     * @return the website
     */
    public List<String> getWebsite() {
        return mWebsites;
    }

    /**
     * @return the workList
     */
    public ArrayList<Work> getWorkList() {
        return mWorkList;
    }

    /**
     * @param bigImageUrl the bigImageUrl to set
     */
    public void setBigImageUrl(String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
    }

    /**
     * @param birthday the birthday to set
     */
    public void setBirthday(Date birthday) {
        // A null date is ignored rather than clearing the field, so this setter cannot reset a
        // stored birthday. For example, copying a user with no birthday leaves the new user's
        // value untouched.
        if (birthday == null)
            return;

        mBirthday = birthday.getTime();
    }

    /**
     * @param mCoverImage the mCoverImage to set
     */
    public void setCoverImageUrl(String mCoverImage) {
        this.mCoverImageUrl = mCoverImage;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(ArrayList<Device> devices) {
        mDevices = devices;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setEmails(@Nullable ArrayList<String> emails) {
        mEmails = emails;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(String gender) {
        mGender = gender;
    }

    /**
     * Set the location
     */
    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public void setPhones(@Nullable ArrayList<String> phones) {
        mPhones = phones;
    }

    /**
     * @param website the website to set
     */
    public void setWebsite(final List<String> website) {
        mWebsites = website;
    }

    /**
     * @param workList the workList to set
     */
    public void setWorkList(ArrayList<Work> workList) {
        mWorkList = workList;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints raw fields except for the names, small image and uid, which go through the
        // fallback getters; the birthday shows as epoch milliseconds, not a Date.
        return "GPUser [" +
                "mBirthday=" + mBirthday +
                ", mDevices=" + mDevices +
                ", mFirstName=" + getFirstName() +
                ", mGender=" + mGender +
                ", mLastName=" + getLastName() +
                ", mSmallImageUrl=" + getSmallImageUrl() +
                ", mUid=" + getUid() +
                ", mWebsite=" + mWebsites +
                ", mWorkList=" + mWorkList +
                ", mBigImageUrl=" + mBigImageUrl +
                ", mLocation=" + mLocation +
                "]";
    }

    /**
     * Immutable pair of operating system and hardware strings with no null checks, so either may
     * be null.
     */
    public static class Device implements Serializable {
        private static final long serialVersionUID = 1L;
        final String _os;
        final String _hardware;

        public Device(String os, String hardware) {
            _os = os;
            _hardware = hardware;
        }

        /**
         * @return the _hardware
         */
        public String get_hardware() {
            return _hardware;
        }

        /**
         * @return the _os
         */
        public String get_os() {
            return _os;
        }

        @NonNull
        @Override
        public String toString() {
            return "Device [_os=" + _os + ", _hardware=" + _hardware + "]";
        }
    }


    /**
     * Mutable place record of city, state and country; its fields are package-visible, so other
     * classes in this package can also write them directly.
     */
    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;
        String mCity;
        String mState;
        String mCountry;

        public Location(String city, String state, String country) {
            super();
            mCity = city;
            mState = state;
            mCountry = country;
        }

        /**
         * @return mCity
         */
        public String getCity() {
            return mCity;
        }

        /**
         * @return mCountry
         */
        public String getCountry() {
            return mCountry;
        }

        /**
         * @return mState
         */
        public String getState() {
            return mState;
        }

        public void setCity(String city) {
            mCity = city;
        }

        public void setCountry(String country) {
            mCountry = country;
        }

        public void setState(String state) {
            mState = state;
        }

        @NonNull
        @Override
        public String toString() {
            return "Location [mCity=" + mCity + ", mState=" + mState + ", mCountry=" + mCountry + "]";
        }
    }

    /**
     * Immutable job entry whose fields are public and final; the start date is kept as an unparsed
     * string.
     */
    public static class Work implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String mPosition;
        public final String mEmployer;
        public final String mStartDate;

        public Work(final String position, final String employer, final String startDate) {
            mPosition = position;
            mEmployer = employer;
            mStartDate = startDate;
        }

        /**
         * @return the employer
         */
        public String getEmployer() {
            return mEmployer;
        }

        /**
         * @return the position
         */
        public String getPosition() {
            return mPosition;
        }

        /**
         * @return the startDate
         */
        public String getStartDate() {
            return mStartDate;
        }

        @NonNull
        @Override
        public String toString() {
            return "Work [mPosition=" + mPosition + ", " + "mEmployer=" + mEmployer + ", mStartDate=" + mStartDate + "]";
        }

    }
}
