/*
 * Holds a user's own contact card as read and written through Gson, with single-value fields such
 * as names, company and birthdate, and lists of addresses, phones, emails, websites and social
 * networks. Most values are paired with a PropertyMetaData record in the nested
 * PropertiesMetaData, which lists the numeric source ids behind that value. Setters write a value
 * and replace its source list together, and remove methods clear both the value and its metadata
 * slot. Two deprecated passes tidy a loaded card: cleanNulls turns blank strings into null, and
 * removeValuesWithoutSources drops values whose metadata lists no sources or, for lists, a source
 * count that differs from the entry count.
 */
package com.dormezo.entities;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.ui.rows.Address;
import com.dormezo.ui.rows.MultiValueProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import unnamed.CollectionUtils;
import unnamed.ContactDetails;
import unnamed.Logger13;
import unnamed.TextUtils3;

/**
 * As ContactDetails, the contact phone and id are the first phone value, the photo is the image
 * URL, and the full name is built from the first, middle and last names.
 */
public class MeCardEntity implements Serializable,ContactDetails {

    /**
     * Fixed stream version for Java serialization; changing it makes cards serialized earlier
     * unreadable by this class.
     */
    private static final long serialVersionUID = 8565819137017335265L;

    /**
     * Created in the constructor so that getPropertiesMetaData can promise a non-null result to
     * every setter and remove method that writes through it.
     */
    @SerializedName("PropertiesMetaData")
    private final PropertiesMetaData mPropertiesMetaData;

    // single values
    @SerializedName("Firstname")
    @Nullable
    private String mFirstName;

    @SerializedName("Lastname")
    private String mLastName;

    @SerializedName("Middlename")
    private String mMiddleName;

    @SerializedName("JobTitle")
    private String mJobTitle;

    @SerializedName("ImageUrl")
    private String mImageUrl;

    @SerializedName("ImageId")
    private String mImageId;

    @SerializedName("Company")
    private String mCompany;

    @SerializedName("Birthdate")
    private String mBirthdate;

    @SerializedName("suffix")
    private String mSuffix;

    @SerializedName("CountryCode")
    private String mCountryCode;

    @SerializedName("CountryIso")
    private String mCountryISO;

    @SerializedName("ThumbnailUrl")
    private String mThumbnailUrl;

    // multiple values

    @SerializedName("Addresses")
    private ArrayList<MultiValueProperty<Address>> mAddresses;

    @SerializedName("PhoneNumbers")
    private ArrayList<MultiValueProperty<String>> mPhones;

    @SerializedName("Emails")
    private ArrayList<MultiValueProperty<String>> mEmails;

    /**
     * When assigned through setSocialNetworks this list has no duplicate (id, network type) pairs;
     * unlike the other lists it has no source metadata.
     */
    @SerializedName("SocialNetworks")
    private ArrayList<MultiValueProperty.SocialNetworkObject> mSocialNetworks;

    @SerializedName("Urls")
    private ArrayList<MultiValueProperty<String>> mWebsites;

    /**
     * Being transient, it is skipped by Java serialization and, by default, by Gson; in this class
     * only toString reads it.
     */
    private transient String mId;

    @SerializedName("ShareWithPhoneContacts")
    private boolean mIsShareWithPhoneContacts;
    @SerializedName("IsPhoneVerified")
    private boolean mIsPhoneVerified;
    @SerializedName("ShareWithFbFriends")
    private boolean mIsShareWithFbFriends;

    /**
     * The metadata holder is the only field set here; every other field starts null or false until
     * a setter or deserialization fills it.
     */
    public MeCardEntity() {
        mPropertiesMetaData = new PropertiesMetaData();
    }

    /**
     * Replaces blank (empty or whitespace-only) values with null.
     */
    @Deprecated
    public void cleanNulls() {
        // single values
        if ((mFirstName != null) && (mFirstName.trim().length() == 0)) {
            // The trim only tests for blankness: "   " becomes null, while " Ann " is kept
            // unchanged, spaces included.
            mFirstName = null;
        }
        if ((mLastName != null) && (mLastName.trim().length() == 0)) {
            mLastName = null;
        }
        if ((mMiddleName != null) && (mMiddleName.trim().length() == 0)) {
            mMiddleName = null;
        }
        if ((mJobTitle != null) && (mJobTitle.trim().length() == 0)) {
            mJobTitle = null;
        }
        if ((mImageUrl != null) && (mImageUrl.trim().length() == 0)) {
            mImageUrl = null;
        }
        if ((mImageId != null) && (mImageId.trim().length() == 0)) {
            mImageId = null;
        }
        if ((mCompany != null) && (mCompany.trim().length() == 0)) {
            mCompany = null;
        }
        if ((mBirthdate != null) && (mBirthdate.trim().length() == 0)) {
            mBirthdate = null;
        }
        if ((mSuffix != null) && (mSuffix.trim().length() == 0)) {
            mSuffix = null;
        }
        if ((mCountryCode != null) && (mCountryCode.trim().length() == 0)) {
            mCountryCode = null;
        }
        if ((mCountryISO != null) && (mCountryISO.trim().length() == 0)) {
            mCountryISO = null;
        }

        // multiple values
        if (mAddresses != null) {
            // Each address entry and its Address value must be non-null, because their getters are
            // called without checks; country is read and written directly as a field. This pass
            // does not touch the thumbnail URL or the social networks.
            for (MultiValueProperty<Address> address : mAddresses) {
                final Address addressValue = address.getValue();
                String tempValue = addressValue.getStreet();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    addressValue.setStreet(null);
                }
                tempValue = addressValue.getCity();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    addressValue.setCity(null);
                }
                tempValue = addressValue.getRegion();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    addressValue.setRegion(null);
                }
                tempValue = addressValue.getPostalCode();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    addressValue.setPostalCode(null);
                }
                tempValue = addressValue.country;
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    addressValue.country = null;
                }

                tempValue = address.getLabel();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    address.setLabel(null);
                }
            }
        }

        // Label and value are cleared independently, so an entry can remain with a null value and
        // later appear as null in getAllPhones or getContactPhoneNumber.
        if (mPhones != null) {
            for (MultiValueProperty<String> phone : mPhones) {
                String tempValue = phone.getLabel();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    phone.setLabel(null);
                }
                tempValue = phone.getValue();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    phone.setValue(null);
                }
            }
        }

        if (mEmails != null) {
            for (MultiValueProperty<String> email : mEmails) {
                String tempValue = email.getLabel();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    email.setLabel(null);
                }
                tempValue = email.getValue();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    email.setValue(null);
                }
            }
        }

        if (mWebsites != null) {
            for (MultiValueProperty<String> website : mWebsites) {
                String tempValue = website.getLabel();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    website.setLabel(null);
                }
                tempValue = website.getValue();
                if ((tempValue != null) && (tempValue.trim().length() == 0)) {
                    website.setValue(null);
                }
            }
        }
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this card without
     * updating the addresses source metadata.
     */
    public ArrayList<MultiValueProperty<Address>> getAddresses() {
        return mAddresses;
    }

    /**
     * Never returns null: with no phone list the result is empty; otherwise it has one element per
     * entry, in order, null values included.
     */
    @NonNull
    public ArrayList<String> getAllPhones() {
        final ArrayList<String> phones = new ArrayList<>();
        if (mPhones == null) {
            return phones;
        }
        for (MultiValueProperty<String> phone : mPhones) {
            phones.add(phone.getValue());
        }
        return phones;
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter state is shared. "03/05/1990"
     * parses to March 5, 1990 at midnight in the default time zone, and text that does not fit the
     * pattern is logged and yields null. Parsing is lenient by default, so out-of-range parts roll
     * over: "13/01/1990" gives January 1, 1991.
     */
    public Date getBirthday() {
        if (mBirthdate == null) {
            return null;
        }
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            return simpleDateFormat.parse(mBirthdate);
        } catch (ParseException e) {
            Logger13.logThrowable(e);
            return null;
        }
    }

    public String getCompany() {
        return mCompany;
    }

    @Override
    public String getContactKey() {
        return "";
    }

    /**
     * Index 0 is the first phone entry, so this returns null when the phone list is null or empty.
     */
    @Override
    public String getContactPhoneNumber() {
        return getPhoneNumberByIndex(0);
    }

    @Override
    public String getContactPhotoUrl() {
        return mImageUrl;
    }

    public ArrayList<MultiValueProperty<String>> getEmails() {
        return mEmails;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Passes the first, middle and last name to TextUtils3.joinNonEmpty in that order, with a
     * space as the separator; any of the three may be null.
     */
    @Override
    public String getFullName() {
        return TextUtils3.joinNonEmpty(' ', new String[]{getFirstName(), getMiddleName(), getLastName()});
    }

    /**
     * The id is the first phone value, so cards with no phones all have a null id, and the id
     * changes when the phone list is reordered or replaced.
     */
    @Override
    public String getId() {
        return getContactPhoneNumber();
    }

    public String getImageId() {
        return mImageId;
    }

    public String getImageUri() {
        return mImageUrl;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    /**
     * The bounds are checked here, so a negative or too-large index gives null instead of
     * throwing; for example, with two phones index 2 gives null.
     */
    public String getPhoneNumberByIndex(int index) {
        if ((mPhones != null) && ((index >= 0)) && (index < mPhones.size())) {
            return mPhones.get(index).getValue();
        }
        return null;
    }

    @Nullable
    public ArrayList<MultiValueProperty<String>> getPhones() {
        return mPhones;
    }

    /**
     * Never null, because the field is final and set in the constructor.
     */
    @NonNull
    public PropertiesMetaData getPropertiesMetaData() {
        return mPropertiesMetaData;
    }

    public ArrayList<MultiValueProperty.SocialNetworkObject> getSocialNetworks() {
        return mSocialNetworks;
    }

    public String getSuffix() {
        return mSuffix;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public ArrayList<MultiValueProperty<String>> getWebsites() {
        return mWebsites;
    }

    /**
     * Nulling the metadata slot makes the next getBirthdayMetaData call create a fresh, empty
     * PropertyMetaData, so the removed value leaves no sources behind.
     */
    public void removeBirthday() {
        mBirthdate = null;
        mPropertiesMetaData.setBirthdayMetaData(null);
    }

    public void removeCompany() {
        mCompany = null;
        mPropertiesMetaData.setCompanyMetaData(null);
    }

    public void removeFirstName() {
        mFirstName = null;
        mPropertiesMetaData.setFirstNameMetaData(null);
    }

    /**
     * The image id and the URL share one metadata slot, so both are cleared together; the
     * thumbnail URL is kept.
     */
    public void removeImage() {
        mImageUrl = null;
        mImageId = null;
        mPropertiesMetaData.setImageUriMetaData(null);
    }

    public void removeJobTitle() {
        mJobTitle = null;
        mPropertiesMetaData.setJobTitleMetaData(null);
    }

    public void removeLastName() {
        mLastName = null;
        mPropertiesMetaData.setLastNameMetaData(null);
    }

    public void removeMiddleName() {
        mMiddleName = null;
        mPropertiesMetaData.setMiddleNameMetaData(null);
    }

    @Deprecated
    public void removeValuesWithoutSources() {
        // single values
        if ((mFirstName != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getFirstNameMetaData().getSources()))) {
            // A value is dropped when its metadata sources are null or empty by
            // CollectionUtils.isCollectionNullOrEmpty. The metadata getters create an empty record
            // on demand, so a missing record counts as having no sources.
            mFirstName = null;
        }
        if ((mLastName != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getLastNameMetaData().getSources()))) {
            mLastName = null;
        }
        if ((mMiddleName != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getMiddleNameMetaData().getSources()))) {
            mMiddleName = null;
        }
        if ((mJobTitle != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getJobTitleMetaData().getSources()))) {
            mJobTitle = null;
        }
        if ((mImageId != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getImageUriMetaData().getSources()))) {
            // The image id, URL and thumbnail are all judged by the single image metadata record,
            // so an image with no sources loses all three.
            mImageId = null;
        }
        if ((mImageUrl != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getImageUriMetaData().getSources()))) {
            mImageUrl = null;
        }
        if ((mThumbnailUrl != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getImageUriMetaData().getSources()))) {
            mThumbnailUrl = null;
        }
        if ((mCompany != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getCompanyMetaData().getSources()))) {
            mCompany = null;
        }
        if ((mBirthdate != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getBirthdayMetaData().getSources()))) {
            mBirthdate = null;
        }
        if ((mSuffix != null) && ((mPropertiesMetaData.getSuffixMetaData() == null) || CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getSuffixMetaData().getSources()))) {
            // Suffix metadata is the only slot with no lazy getter, so it is checked for null
            // first; a suffix with no metadata record is dropped.
            mSuffix = null;
        }

        // multiple values
        if ((mAddresses != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getAddressesMetaData().getSources()))) {
            // Each list entry is expected to pair with one source. With no sources the list is
            // dropped. When the counts differ, for example three phones but two sources, the list
            // is dropped and clear is called on the list that getSources returns.
            mAddresses = null;
        } else if ((mAddresses != null) && (mAddresses.size() != mPropertiesMetaData.getAddressesMetaData().getSources().size())) {
            mAddresses = null;
            mPropertiesMetaData.getAddressesMetaData().getSources().clear();
        }

        if ((mPhones != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getPhonesMetaData().getSources()))) {
            mPhones = null;
        } else if ((mPhones != null) && (mPhones.size() != mPropertiesMetaData.getPhonesMetaData().getSources().size())) {
            mPhones = null;
            mPropertiesMetaData.getPhonesMetaData().getSources().clear();
        }

        if ((mEmails != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getEmailsMetaData().getSources()))) {
            mEmails = null;
        } else if ((mEmails != null) && (mEmails.size() != mPropertiesMetaData.getEmailsMetaData().getSources().size())) {
            mEmails = null;
            mPropertiesMetaData.getEmailsMetaData().getSources().clear();
        }

        if ((mWebsites != null) && (CollectionUtils.isCollectionNullOrEmpty(mPropertiesMetaData.getWebsitesMetaData().getSources()))) {
            mWebsites = null;
        } else if ((mWebsites != null) && (mWebsites.size() != mPropertiesMetaData.getWebsitesMetaData().getSources().size())) {
            mWebsites = null;
            mPropertiesMetaData.getWebsitesMetaData().getSources().clear();
        }
    }

    // setters
    public void setAddresses(ArrayList<MultiValueProperty<Address>> addressesArrayList, @NonNull ArrayList<String> sources) {
        // The value and its sources are assigned together; setSource removes nulls from the passed
        // list and parses the remaining entries as integers.
        mAddresses = addressesArrayList;
        mPropertiesMetaData.getAddressesMetaData().setSource(sources);
    }

    /**
     * With a three-letter year pattern, SimpleDateFormat still writes the full year, so March 5,
     * 1990 is stored as "03/05/1990", which getBirthday can read back. A null source leaves an
     * empty source list.
     */
    public void setBirthday(@NonNull Date birthday, @Nullable String birthdaySource) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyy");
        mBirthdate = simpleDateFormat.format(birthday);
        ArrayList<String> sources = new ArrayList<>();

        if (birthdaySource != null) {
            sources.add(birthdaySource);
        }
        mPropertiesMetaData.getBirthdayMetaData().setSource(sources);
    }

    /**
     * This is the pattern shared by the single-value setters. The value is stored as given, and a
     * non-null source becomes a one-element list, so "4" gives sources [4]. A null source stores
     * an empty list, so removeValuesWithoutSources would later drop the value. A non-numeric
     * source throws NumberFormatException.
     */
    public void setCompany(String company, @Nullable String companySource) {
        mCompany = company;
        ArrayList<String> sources = new ArrayList<>();

        if (companySource != null) {
            sources.add(companySource);
        }
        mPropertiesMetaData.getCompanyMetaData().setSource(sources);
    }

    public void setEmails(@Nullable ArrayList<MultiValueProperty<String>> emails, @NonNull ArrayList<String> sources) {
        mEmails = emails;
        mPropertiesMetaData.getEmailsMetaData().setSource(sources);
    }

    public void setFirstName(String firstName, @Nullable String firstNameSource) {
        mFirstName = firstName;
        ArrayList<String> sources = new ArrayList<>();

        if (firstNameSource != null) {
            sources.add(firstNameSource);
        }

        mPropertiesMetaData.getFirstNameMetaData().setSource(sources);
    }

    /**
     * Shares the image metadata with setImageUri, so whichever of the two runs last decides the
     * sources for both the image id and the URL.
     */
    public void setImageId(@Nullable String imageId, @Nullable String imageIdSource) {
        mImageId = imageId;

        ArrayList<String> sources = new ArrayList<>();

        if (imageIdSource != null) {
            sources.add(imageIdSource);
        }
        mPropertiesMetaData.getImageUriMetaData().setSource(sources);
    }

    public void setImageUri(@Nullable String imageUri, @Nullable String imageUriSource) {
        mImageUrl = imageUri;

        ArrayList<String> sources = new ArrayList<>();

        if (imageUriSource != null) {
            sources.add(imageUriSource);
        }
        mPropertiesMetaData.getImageUriMetaData().setSource(sources);
    }

    public void setJobTitle(String jobTitle, @Nullable String jobTitleSource) {
        mJobTitle = jobTitle;

        ArrayList<String> sources = new ArrayList<>();

        if (jobTitleSource != null) {
            sources.add(jobTitleSource);
        }
        mPropertiesMetaData.getJobTitleMetaData().setSource(sources);
    }

    public void setLastName(String lastName, @Nullable String lastNameSource) {
        mLastName = lastName;

        ArrayList<String> sources = new ArrayList<>();

        if (lastNameSource != null) {
            sources.add(lastNameSource);
        }
        mPropertiesMetaData.getLastNameMetaData().setSource(sources);
    }

    public void setMiddleName(String middleName, @Nullable String middleNameSource) {
        mMiddleName = middleName;

        ArrayList<String> sources = new ArrayList<>();

        if (middleNameSource != null) {
            sources.add(middleNameSource);
        }
        mPropertiesMetaData.getMiddleNameMetaData().setSource(sources);
    }

    public void setPhones(ArrayList<MultiValueProperty<String>> phones, @NonNull ArrayList<String> sources) {
        mPhones = phones;
        mPropertiesMetaData.getPhonesMetaData().setSource(sources);
    }

    /**
     * Null or empty input stores null, not an empty list. Otherwise entries are kept in order, and
     * any entry whose (id, network type) pair was already seen is skipped: for [(a, T), (a, T),
     * (a, U)] the first and third remain. android.util.Pair compares both parts with equals and
     * accepts null parts.
     */
    public void setSocialNetworks(@Nullable ArrayList<MultiValueProperty.SocialNetworkObject> socialNetworks) {
        if (socialNetworks == null || socialNetworks.isEmpty()) {
            mSocialNetworks = null;
            return;
        }

        //filtering for duplicates
        final HashSet<Pair<String, SocialNetworkType>> socialNetworkHashSet = new HashSet<>();
        final ArrayList<MultiValueProperty.SocialNetworkObject> filteredSocialNetworks = new ArrayList<>();

        for (MultiValueProperty.SocialNetworkObject socialNetwork : socialNetworks) {
            if (socialNetworkHashSet.add(new Pair<>(socialNetwork.getId(), socialNetwork.getNetworkType()))) {
                filteredSocialNetworks.add(socialNetwork);
            }
        }

        mSocialNetworks = filteredSocialNetworks;
    }

    /**
     * Unlike the other setters, this writes no metadata; removeValuesWithoutSources judges the
     * thumbnail by the image metadata.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public void setWebsites(ArrayList<MultiValueProperty<String>> websites, @NonNull ArrayList<String> sources) {
        mWebsites = websites;
        mPropertiesMetaData.getWebsitesMetaData().setSource(sources);
    }

    /**
     * Prints every field, including mId and the metadata holder; the list fields print through
     * their elements' toString.
     */
    @Override
    public String toString() {
        return "MeCardEntity{" +
                "mId='" + mId + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mMiddleName='" + mMiddleName + '\'' +
                ", mJobTitle='" + mJobTitle + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mImageId='" + mImageId + '\'' +
                ", mIsShareWithPhoneContacts=" + mIsShareWithPhoneContacts +
                ", mCompany='" + mCompany + '\'' +
                ", mBirthdate='" + mBirthdate + '\'' +
                ", mIsPhoneVerified=" + mIsPhoneVerified +
                ", mIsShareWithFbFriends=" + mIsShareWithFbFriends +
                ", mSuffix='" + mSuffix + '\'' +
                ", mCountryCode='" + mCountryCode + '\'' +
                ", mCountryISO='" + mCountryISO + '\'' +
                ", mThumbnailUrl='" + mThumbnailUrl + '\'' +
                ", mPropertiesMetaData=" + mPropertiesMetaData +
                ", mAddresses=" + mAddresses +
                ", mPhones=" + mPhones +
                ", mEmails=" + mEmails +
                ", mSocialNetworks=" + mSocialNetworks +
                ", mWebsites=" + mWebsites +
                '}';
    }

    /**
     * Keeps one PropertyMetaData per card property under its own JSON key. The image record is
     * stored under "imageId" and covers the image id, URL and thumbnail. Getters create an empty
     * record on first access, except the suffix getter, which may return null. Setters exist only
     * for the slots that the card's remove methods clear.
     */
    public static class PropertiesMetaData implements Serializable {
        private static final long serialVersionUID = 4659071358870173987L;

        @SerializedName("firstName")
        private PropertyMetaData mFirstNameMetaData;
        @SerializedName("lastName")
        private PropertyMetaData mLastNameMetaData;

        @SerializedName("middleName")
        private PropertyMetaData mMiddleNameMetaData;
        @SerializedName("jobTitle")
        private PropertyMetaData mJobTitleMetaData;

        @SerializedName("imageId")
        private PropertyMetaData mImageUriMetaData;

        @SerializedName("company")
        private PropertyMetaData mCompanyMetaData;

        @SerializedName("birthdate")
        private PropertyMetaData mBirthdayMetaData;

        @SerializedName("addresses")
        private PropertyMetaData mAddressesMetaData;

        @SerializedName("phoneNumbers")
        private PropertyMetaData mPhonesMetaData;

        @SerializedName("emails")
        private PropertyMetaData mEmailsMetaData;

        @SerializedName("urls")
        private PropertyMetaData mWebsitesMetaData;

        @SerializedName("suffix")
        private PropertyMetaData mSuffixMetaData;

        /**
         * Lazy creation spares callers such as setAddresses a null check, and gives a deserialized
         * card that lacks this key an empty record.
         */
        public PropertyMetaData getAddressesMetaData() {
            if (mAddressesMetaData == null) {
                mAddressesMetaData = new PropertyMetaData();
            }
            return mAddressesMetaData;
        }

        public PropertyMetaData getBirthdayMetaData() {
            if (mBirthdayMetaData == null) {
                mBirthdayMetaData = new PropertyMetaData();
            }
            return mBirthdayMetaData;
        }

        public PropertyMetaData getCompanyMetaData() {
            if (mCompanyMetaData == null) {
                mCompanyMetaData = new PropertyMetaData();
            }
            return mCompanyMetaData;
        }

        public PropertyMetaData getEmailsMetaData() {
            if (mEmailsMetaData == null) {
                mEmailsMetaData = new PropertyMetaData();
            }
            return mEmailsMetaData;
        }

        public PropertyMetaData getFirstNameMetaData() {
            if (mFirstNameMetaData == null) {
                mFirstNameMetaData = new PropertyMetaData();
            }
            return mFirstNameMetaData;
        }

        public PropertyMetaData getImageUriMetaData() {
            if (mImageUriMetaData == null) {
                mImageUriMetaData = new PropertyMetaData();
            }
            return mImageUriMetaData;
        }

        public PropertyMetaData getJobTitleMetaData() {
            if (mJobTitleMetaData == null) {
                mJobTitleMetaData = new PropertyMetaData();
            }
            return mJobTitleMetaData;
        }

        public PropertyMetaData getLastNameMetaData() {
            if (mLastNameMetaData == null) {
                mLastNameMetaData = new PropertyMetaData();
            }
            return mLastNameMetaData;
        }

        public PropertyMetaData getMiddleNameMetaData() {
            if (mMiddleNameMetaData == null) {
                mMiddleNameMetaData = new PropertyMetaData();
            }
            return mMiddleNameMetaData;
        }

        public PropertyMetaData getPhonesMetaData() {
            if (mPhonesMetaData == null) {
                mPhonesMetaData = new PropertyMetaData();
            }
            return mPhonesMetaData;
        }

        /**
         * Returns the field as it stands, possibly null, since this slot has neither a setter nor
         * lazy creation.
         */
        public PropertyMetaData getSuffixMetaData() {
            return mSuffixMetaData;
        }

        public PropertyMetaData getWebsitesMetaData() {
            if (mWebsitesMetaData == null) {
                mWebsitesMetaData = new PropertyMetaData();
            }
            return mWebsitesMetaData;
        }

        public void setBirthdayMetaData(PropertyMetaData birthdayMetaData) {
            mBirthdayMetaData = birthdayMetaData;
        }

        public void setCompanyMetaData(PropertyMetaData companyMetaData) {
            mCompanyMetaData = companyMetaData;
        }

        public void setFirstNameMetaData(PropertyMetaData firstNameMetaData) {
            mFirstNameMetaData = firstNameMetaData;
        }

        public void setImageUriMetaData(PropertyMetaData imageUriMetaData) {
            mImageUriMetaData = imageUriMetaData;
        }

        public void setJobTitleMetaData(PropertyMetaData jobTitleMetaData) {
            mJobTitleMetaData = jobTitleMetaData;
        }

        public void setLastNameMetaData(PropertyMetaData lastNameMetaData) {
            mLastNameMetaData = lastNameMetaData;
        }

        public void setMiddleNameMetaData(PropertyMetaData middleNameMetaData) {
            mMiddleNameMetaData = middleNameMetaData;
        }
    }

    /**
     * Stores the source ids of one property as integers and exposes them as decimal strings.
     */
    public static class PropertyMetaData implements Serializable {
        private static final long serialVersionUID = 503462575455837957L;

        @SerializedName("deletedProperties")
        private ArrayList<String> mDeletedProperties;
        @SerializedName("sources")
        private ArrayList<Integer> mSources;

        /**
         * Nulls are removed from the stored list in place before conversion, so a stored [3, null,
         * 7] becomes [3, 7] and the result is a new list ["3", "7"]. Returns null only when no
         * list was ever set or deserialized.
         */
        @Nullable
        public ArrayList<String> getSources() {
            if (mSources == null) {
                return null;
            }

            // removing null values
            mSources.removeAll(Collections.singleton(null));

            final ArrayList<String> sourceObjects = new ArrayList<>();
            for (Integer source : mSources) {
                sourceObjects.add(Integer.toString(source));
            }

            return sourceObjects;
        }

        /**
         * Removes nulls from the caller's own list, then parses each remaining string with
         * Integer.valueOf into a new stored list. So ["3", null, "7"] stores [3, 7] and leaves the
         * caller's list as ["3", "7"]. A non-numeric string throws NumberFormatException, and an
         * empty list stores an empty, non-null list.
         */
        public void setSource(@NonNull ArrayList<String> sources) {
            // removing null values
            sources.removeAll(Collections.singleton(null));

            mSources = new ArrayList<>();
            for (String socialNetworkIdStr : sources) {
                final int socialNetworkId = Integer.valueOf(socialNetworkIdStr);
                mSources.add(socialNetworkId);
            }
        }

        @Override
        @NonNull
        public String toString() {
            // Unset or empty sources print as "{}".
            if (mSources == null || mSources.isEmpty()) {
                return "{}";
            }

            // Each id is printed next to the SocialNetworkType that
            // getNetworkTypeFromNetworkTypeStr returns for its decimal string, giving
            // "sources:{3=X,7=Y}" with X and Y as those lookups. The first entry opens the braces
            // and each later entry is prefixed with a comma.
            final StringBuilder stringBuilder = new StringBuilder();

            for (Integer sourceId : mSources) {
                final String source = Integer.toString(sourceId);
                final SocialNetworkType socialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(source);
                if (stringBuilder.length() == 0) {
                    stringBuilder.append("sources:{");
                    stringBuilder.append(source);
                    stringBuilder.append("=");
                    stringBuilder.append(socialNetworkType);
                } else {
                    stringBuilder.append(",");
                    stringBuilder.append(source);
                    stringBuilder.append("=");
                    stringBuilder.append(socialNetworkType);
                }
            }
            stringBuilder.append("}");

            return stringBuilder.toString();
        }
    }
}
