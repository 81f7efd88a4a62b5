/*
 * Response body carrying premium profile data about a person. Gson maps each top-level JSON key
 * onto either a list or a single nested object, and the getters hand those fields out unchanged.
 * Every nested record extends PremiumData, so each one carries its own is_locked flag alongside
 * its values. Dates arrive as DateRange objects holding raw start and end strings, with no parsing
 * here. PremiumSocialNetwork also adapts a social profile record to SocialNetworkWebPageDetails,
 * so it can be used wherever that interface is expected.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.SocialNetworkWebPageDetails;

public class DCGetPremiumDataResponse extends BaseDCResponse {

    private static final long serialVersionUID = -3831497292549254719L;

    /**
     * No list field has an initializer, so each stays null when its key is missing from the JSON,
     * while an empty JSON array gives an empty list.
     */
    @SerializedName("addresses")
    private ArrayList<PremiumAddress> mAddresses;

    /**
     * dob and gender are single objects in the JSON; every other top-level key here is an array.
     */
    @SerializedName("dob")
    private PremiumDOB mDOB;

    @SerializedName("educations")
    private ArrayList<PremiumEducation> mEducations;

    @SerializedName("emails")
    private ArrayList<PremiumEmail> mEmails;

    @SerializedName("gender")
    private PremiumGender mGender;

    @SerializedName("jobs")
    private ArrayList<PremiumJob> mJobs;

    @SerializedName("languages")
    private ArrayList<PremiumLanguages> mLanguages;

    @SerializedName("names")
    private ArrayList<PremiumName> mNames;

    @SerializedName("origin_countries")
    private ArrayList<PremiumOriginCountry> mOriginCountries;

    @SerializedName("phones")
    private ArrayList<PremiumPhone> mPhones;

    @SerializedName("social_profiles")
    private ArrayList<PremiumSocialNetwork> mSocialNetworks;

    /**
     * Each getter returns the stored object itself, so a caller that changes a returned list
     * changes this response.
     */
    public ArrayList<PremiumAddress> getAddresses() {
        return mAddresses;
    }

    public PremiumDOB getDOB() {
        return mDOB;
    }

    public ArrayList<PremiumEducation> getEducations() {
        return mEducations;
    }

    public ArrayList<PremiumEmail> getEmails() {
        return mEmails;
    }

    public PremiumGender getGender() {
        return mGender;
    }

    public ArrayList<PremiumJob> getJobs() {
        return mJobs;
    }

    public ArrayList<PremiumLanguages> getLanguages() {
        return mLanguages;
    }

    public ArrayList<PremiumName> getNames() {
        return mNames;
    }

    public ArrayList<PremiumOriginCountry> getOriginCountries() {
        return mOriginCountries;
    }

    public ArrayList<PremiumPhone> getPhones() {
        return mPhones;
    }

    public ArrayList<PremiumSocialNetwork> getSocialNetworks() {
        return mSocialNetworks;
    }

    /**
     * One name record; any part stays null when the JSON omits it.
     */
    public static class PremiumName extends PremiumData {

        private static final long serialVersionUID = -2229840021649713423L;

        @SerializedName("first")
        public String first;

        @SerializedName("middle")
        public String middle;

        @SerializedName("last")
        public String last;
    }

    public static class PremiumLanguages extends PremiumData {

        private static final long serialVersionUID = 3044011949731758236L;

        @SerializedName("language")
        public String language;

        @SerializedName("region")
        public String region;
    }

    /**
     * Gson reads this field from the JSON key content; the Java name gender plays no part in the
     * mapping.
     */
    public static class PremiumGender extends PremiumData {

        private static final long serialVersionUID = 1273361070241485156L;

        @SerializedName("content")
        public String gender;
    }

    public static class PremiumOriginCountry extends PremiumData {

        private static final long serialVersionUID = -4702205301744980081L;

        @SerializedName("country")
        public String country;
    }

    /**
     * Same JSON key as the date ranges in PremiumEducation and PremiumJob, though the Java field
     * here is named mDateRange.
     */
    public static class PremiumDOB extends PremiumData {

        private static final long serialVersionUID = 6599029234194363329L;

        @SerializedName("date_range")
        public DateRange mDateRange;
    }

    /**
     * Address parts stay separate strings, and nothing here joins house, apartment and street into
     * one line.
     */
    public static class PremiumAddress extends PremiumData {

        private static final long serialVersionUID = -5695142993713954733L;

        @SerializedName("apartment")
        public String apartment;

        @SerializedName("city")
        public String city;

        @SerializedName("country")
        public String country;

        @SerializedName("house")
        public String house;

        @SerializedName("state")
        public String state;

        @SerializedName("street")
        public String street;

        /**
         * Held as a string, so leading zeros and letters in a postal code survive.
         */
        @SerializedName("zip_code")
        public String zipCode;
    }

    public static class PremiumEmail extends PremiumData {

        private static final long serialVersionUID = 7459822066880801818L;

        @SerializedName("address")
        public String address;

        @SerializedName("type")
        public String type;
    }

    public static class PremiumEducation extends PremiumData {

        private static final long serialVersionUID = 2864481883015668506L;

        @SerializedName("date_range")
        public DateRange dateRange;

        @SerializedName("degree")
        public String degree;

        @SerializedName("school")
        public String school;

    }

    public static class PremiumPhone extends PremiumData {

        private static final long serialVersionUID = 4748710936358751104L;

        /**
         * A primitive int, so a missing country_code reads as 0 rather than null.
         */
        @SerializedName("country_code")
        public int countryCode;

        @SerializedName("number")
        public String number;

        @SerializedName("type")
        public String type;
    }

    public static class PremiumJob extends PremiumData {

        private static final long serialVersionUID = -2160216726394466697L;

        @SerializedName("date_range")
        public DateRange dateRange;

        @SerializedName("industry")
        public String industry;

        @SerializedName("organization")
        public String organization;

        @SerializedName("title")
        public String title;

    }

    /**
     * Adapts a social profile record to SocialNetworkWebPageDetails. The id, URLs, type and
     * username come from JSON fields. The name and phone getters return null because the record
     * has no such data.
     */
    public static class PremiumSocialNetwork extends PremiumData implements SocialNetworkWebPageDetails {

        private static final long serialVersionUID = -501764460390494706L;

        /**
         * Private and read only through getAPILevel; its JSON key UID_VERSION is separate from the
         * version field below.
         */
        @SerializedName("UID_VERSION")
        private int APILevel;

        @SerializedName("sn_id")
        public String id;

        @SerializedName("profile_url")
        public String profileUrl;

        @SerializedName("sn_type")
        public String type;

        @SerializedName("username")
        public String username;

        @SerializedName("version")
        public int version;

        @SerializedName("thumbnail")
        public String thumbnail;

        /**
         * Returns true for every instance, since each record of this class stands for a profile.
         */
        @Override
        public boolean isProfile() {
            return true;
        }

        @Override
        public int getAPILevel() {
            return APILevel;
        }

        /**
         * getFirstName, getMiddleName, getLastName and getPhoneNumber all return null
         * unconditionally, so callers must handle null for them.
         */
        @Nullable
        @Override
        public String getFirstName() {
            return null;
        }

        @Nullable
        @Override
        public String getMiddleName() {
            return null;
        }

        @Nullable
        @Override
        public String getLastName() {
            return null;
        }

        @Nullable
        @Override
        public String getPhoneNumber() {
            return null;
        }

        /**
         * The JSON thumbnail URL serves as the small image.
         */
        @Nullable
        @Override
        public String getSmallImageUrl() {
            return thumbnail;
        }

        @Override
        public String getSocialNetworkId() {
            return id;
        }

        @Nullable
        @Override
        public String getSocialNetworkProfileUrl() {
            return profileUrl;
        }

        @Override
        public String getSocialNetworkTypeStr() {
            return type;
        }

        @Nullable
        @Override
        public String getSocialNetworkUserName() {
            return username;
        }
    }

    /**
     * Start and end stay the raw strings from the JSON; no format is checked, and either one may
     * be null.
     */
    public static class DateRange implements Serializable {

        private static final long serialVersionUID = 6614547067504701312L;

        @SerializedName("end")
        public String endDate;

        @SerializedName("start")
        public String startDate;
    }

    /**
     * Abstract so that only the concrete record types get built; it gives each of them the shared
     * is_locked flag.
     */
    public abstract static class PremiumData implements Serializable {

        private static final long serialVersionUID = 1161611193759809773L;

        /**
         * A primitive boolean, so a record whose JSON lacks is_locked reads as false.
         */
        @SerializedName("is_locked")
        public boolean isLocked;
    }
}
