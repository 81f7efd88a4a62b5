/*
 * Full Facebook profile kept as a serializable user entity. It extends the header's name, uid and
 * small-picture fields with email, birthday, gender, devices, work, websites, location and image
 * URLs. The nested Location, Work and Device classes are serializable value holders stored in
 * those fields. FBUserDataAssembler fills instances from Graph responses, and the copy constructor
 * clones one user into another.
 */
package com.dormezo.sn_managers.fb.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.TextUtils3;

public class FBUser extends FBUserHeader implements Serializable, ISMSNUser {

    private static final long serialVersionUID = 1L;

    /**
     * Mutable city, state and country triple; the constructor accepts any of them as null.
     */
    public static class Location implements Serializable {
        private static final long serialVersionUID = 1L;

        String mCity;
        String mState;
        String mCountry;

        public Location(String city, String state, String country) {
            mCity = city;
            mState = state;
            mCountry = country;
        }

        public String getCity() {
            return mCity;
        }

        public String getCountry() {
            return mCountry;
        }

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
            return "Location [mCity=" + mCity + ", mState=" + mState
                    + ", mCountry=" + mCountry + "]";
        }
    }

    /**
     * Employment entry whose fields are public but final, so it cannot change after construction.
     * The start date is kept as the raw string given.
     */
    public static class Work implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String mPosition;
        public final String mEmployer;
        public final String mStartDate;

        public Work(String position, String employer, String startDate) {
            mPosition = position;
            mEmployer = employer;
            mStartDate = startDate;
        }

        public String getEmployer() {
            return mEmployer;
        }

        public String getPosition() {
            return mPosition;
        }

        public String getStartDate() {
            return mStartDate;
        }

        @NonNull
        @Override
        public String toString() {
            return "Work [mPosition=" + mPosition + ", mEmployer="
                    + mEmployer + ", mStartDate=" + mStartDate + "]";
        }

    }

    /**
     * Immutable pair of operating system and hardware strings, built by
     * FBUserDataAssembler.convertDevices from Graph device models.
     */
    public static class Device implements Serializable {
        private static final long serialVersionUID = 1L;

        final String _os;
        final String _hardware;

        public Device(String os, String hardware) {
            _os = os;
            _hardware = hardware;
        }

        public String get_hardware() {
            return _hardware;
        }

        public String get_os() {
            return _os;
        }

        @NonNull
        @Override
        public String toString() {
            return "Device [_os=" + _os + ", _hardware=" + _hardware + "]";
        }

    }

    private String mCoverImageUrl;

    private String mEmail;

    /**
     * Birthday as epoch milliseconds rather than a Date; null means it was never set.
     */
    private Long mBirthday;

    private String mGender;

    private ArrayList<Device> mDevices;

    private int mAPILevel;

    private String mFirstName;
    private String mLastName;

    private String mUid;
    private String mSmallImageUrl;
    private List<String> mWebsites;
    private ArrayList<Work> mWorkList;

    private String mBigImageUrlBeforeScrape;
    @Nullable
    private String mBigImageUrl;
    private Location mLocation;

    public FBUser() {
    }

    public FBUser(@NonNull FBUser user) {
        // The header copy reads through the source's overridden getters, so each copied first
        // name, last name, uid and small image is the resolved value with the fallback already
        // applied.
        super(user);
        // setBirthday ignores null, so a source without a birthday leaves the copy's field null.
        setBirthday(user.getBirthday());
        // Devices, websites, work list and location are shared references, not copies, so changing
        // a list in one user shows in the other.
        setDevices(user.getDevices());
        setGender(user.getGender());
        setWebsite(user.getWebsite());
        setWorkList(user.getWorkList());
        setBigImageUrl(user.getBigImageUrl());
        setLocation(user.getLocation());
        mAPILevel = user.getAPILevel();
        // The header constructor does not copy the friend flag, so it is set here.
        setFriend(user.isFriend());
    }

    public int getAPILevel() {
        return mAPILevel;
    }

    public String getBigImageBeforeScrapeUrl() {
        return mBigImageUrlBeforeScrape;
    }

    @Nullable
    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public Date getBirthday() {
        // Both null and 0 read as no birthday. For example, setBirthday(new Date(0)) stores 0, and
        // this method then returns null.
        return mBirthday != null && mBirthday != 0
                ? new Date(mBirthday)
                : null;
    }

    public String getCoverImage() {
        return mCoverImageUrl;
    }

    public ArrayList<Device> getDevices() {
        return mDevices;
    }

    public String getEmail() {
        return mEmail;
    }

    @Override
    public String getFirstName() {
        // Prefers the header's value and falls back to this class's own field when
        // TextUtils3.isNullOrEmptyLegacy reports it null or empty. The last name, small image URL
        // and uid getters below follow the same rule.
        return TextUtils3.isNullOrEmptyLegacy(super.getFirstName()) ? mFirstName : super.getFirstName();
    }

    public String getGender() {
        return mGender;
    }

    @Override
    public String getLastName() {
        return TextUtils3.isNullOrEmptyLegacy(super.getLastName()) ? mLastName : super.getLastName();
    }

    public Location getLocation() {
        return mLocation;
    }

    @Override
    public String getSmallImageUrl() {
        return TextUtils3.isNullOrEmptyLegacy(super.getSmallImageUrl()) ? mSmallImageUrl : super.getSmallImageUrl();
    }

    @Override
    public String getUid() {
        return TextUtils3.isNullOrEmptyLegacy(super.getUid()) ? mUid : super.getUid();
    }

    public List<String> getWebsite() {
        return mWebsites;
    }

    public ArrayList<Work> getWorkList() {
        return mWorkList;
    }

    public void setAPILevel(int aPILevel) {
        mAPILevel = aPILevel;
    }

    public void setBigImageUrl(String bigImageUrl) {
        mBigImageUrl = bigImageUrl;
    }

    public void setBigImageUrlBeforeScrapeUrl(String bigImageBeforeScrapeUrl) {
        mBigImageUrlBeforeScrape = bigImageBeforeScrapeUrl;
    }

    public void setBirthday(Date birthday) {
        // A null argument is ignored rather than clearing the stored value, so a birthday cannot
        // be reset through this setter.
        if (birthday == null)
            return;

        mBirthday = birthday.getTime();
    }

    public void setCoverImageUrl(String coverImage) {
        mCoverImageUrl = coverImage;
    }

    public void setDevices(ArrayList<Device> devices) {
        mDevices = devices;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setWebsite(List<String> website) {
        mWebsites = website;
    }

    public void setWorkList(ArrayList<Work> workList) {
        mWorkList = workList;
    }

    @NonNull
    @Override
    public String toString() {
        // Names, small image and uid go through the resolving getters, so the output shows the
        // values callers see rather than the raw fields.
        return "FBUser [mBirthday=" + mBirthday + ", mDevices=" + mDevices + ", mFirstName=" + getFirstName()
                + ", mGender=" + mGender + ", mLastName=" + getLastName() + ", mSmallImageUrl="
                + getSmallImageUrl() + ", mUid=" + getUid() + ", mWebsite=" + mWebsites + ", mWorkList=" + mWorkList
                + ", mBigImageUrl=" + mBigImageUrl + ", mLocation=" + mLocation + "]";
    }
}
