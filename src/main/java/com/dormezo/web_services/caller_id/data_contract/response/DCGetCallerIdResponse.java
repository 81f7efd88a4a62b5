/*
 * Holds one caller-ID lookup result that Gson fills from JSON, putting into each field the value
 * of the key named in its @SerializedName; the getters return those values unchanged. Contact name
 * and photo links sit at top level, while social-network entries and location come back as the
 * nested SocialNetwork and GeoLocation types, which OfflineCallerIdsRecord also uses. Keys missing
 * from the JSON leave object fields null, the int 0 and the boolean false.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.web_services.responses.BaseDCResponse;

import java.io.Serializable;
import java.util.List;

import unnamed.SocialNetworkWebPageDetails;
import unnamed.SocialNetworkUtils;

public class DCGetCallerIdResponse extends BaseDCResponse {
    /**
     * CallerId disabled by backend.
     */
    public static final int CALLER_ID_DISABLED_ERROR = 8201;
    /**
     * No data found for specified phone number.
     */
    public static final int CALLER_ID_NO_DATA_FOUND = 8203;

    private static final long serialVersionUID = 7747386132720477876L;

    /**
     * The lookup sends the number under "phone_number", whereas OfflineCallerIdsRecord reads its
     * number from "phone".
     */
    @SerializedName("phone_number")
    private String mPhoneNumber;

    @SerializedName("name")
    private String mContactName;

    @SerializedName("thumbnail")
    private String mContactPhotoThumbnailUrl;

    @SerializedName("picture")
    private String mContactPhotoUrl;

    /**
     * Stays null, not an empty list, when the JSON has no "networks" key, so code iterating
     * getSocialNetworks must check for null first.
     */
    @SerializedName("networks")
    private List<SocialNetwork> mSocialNetworks;

    /**
     * Number of spam reports; it is 0 both when nobody reported the number and when the key is
     * absent, so the two cases look the same.
     */
    @SerializedName("spam")
    private int mNumOfReportedAsSpam;

    @SerializedName("big_spammer")
    private boolean mIsBigSpammer;

    @SerializedName("premium_metadata")
    private DCPremiumMetadataResponse mPremiumMetadata;

    @SerializedName("geospace")
    private GeoLocation mGeoLocation;

    @Nullable
    public String getContactName() {
        return mContactName;
    }

    @Nullable
    public String getContactPhotoUrl() {
        return mContactPhotoUrl;
    }

    @Nullable
    public String getContactThumbnailUrl() {
        return mContactPhotoThumbnailUrl;
    }

    public GeoLocation getGeoLocation() {
        return mGeoLocation;
    }

    public int getNumOfReportedAsSpam() {
        return mNumOfReportedAsSpam;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Named differently from its field; returns the object parsed from "premium_metadata", or null
     * when that key is absent.
     */
    public DCPremiumMetadataResponse getPremiumData() {
        return mPremiumMetadata;
    }

    public List<SocialNetwork> getSocialNetworks() {
        return mSocialNetworks;
    }

    public boolean isBigSpammer() {
        return mIsBigSpammer;
    }

    /**
     * Each coordinate and place field has a boxed or reference type, so each one is null on its
     * own when its key is absent, rather than defaulting to 0.
     */
    public static class GeoLocation implements Serializable {
        /**
         * Fixes the serialized form of this Serializable class; changing the value makes instances
         * serialized earlier unreadable.
         */
        private static final long serialVersionUID = -718040294565478349L;
        @SerializedName("latitude")
        @Nullable
        public Double latitude;
        @SerializedName("longitude")
        @Nullable
        public Double longitude;
        @SerializedName("country")
        @Nullable
        public String country;
        @SerializedName("country_code")
        @Nullable
        public String countryCode;
        @SerializedName("region")
        @Nullable
        public String region;
    }

    public static class SocialNetwork implements Serializable, SocialNetworkWebPageDetails {

        /**
         * Fixes the serialized form of this Serializable class; changing the value makes instances
         * serialized earlier unreadable.
         */
        private static final long serialVersionUID = -3713075135715325814L;

        @SerializedName("sn_id")
        @Nullable
        public String socialNetworkId;

        @SerializedName("sn_type")
        @Nullable
        public String socialNetworkType;

        @SerializedName("username")
        @Nullable
        public String userName;

        @SerializedName("first_name")
        @Nullable
        public String firstName;

        @SerializedName("last_name")
        @Nullable
        public String lastName;

        @SerializedName("middle_name")
        @Nullable
        public String middleName;

        @SerializedName("profile_url")
        @Nullable
        public String profileUrl;
        @SerializedName("thumbnail")
        @Nullable
        public String thumbnail;
        /**
         * Filled from the JSON "version" key and returned by getAPILevel; it is 0 when the key is
         * absent.
         */
        @SerializedName("version")
        public int idType;

        @Override
        public int getAPILevel() {
            return this.idType;
        }

        @Override
        @Nullable
        public String getFirstName() {
            return this.firstName;
        }

        @Override
        @Nullable
        public String getLastName() {
            return this.lastName;
        }

        @Override
        @Nullable
        public String getMiddleName() {
            return this.middleName;
        }

        @Override
        @Nullable
        public String getSmallImageUrl() {
            return this.thumbnail;
        }

        @Override
        public String getSocialNetworkId() {
            return this.socialNetworkId;
        }

        @Override
        @Nullable
        public String getSocialNetworkProfileUrl() {
            return this.profileUrl;
        }

        @Override
        public String getSocialNetworkTypeStr() {
            return this.socialNetworkType;
        }

        @Override
        @Nullable
        public String getSocialNetworkUserName() {
            return this.userName;
        }

        /**
         * A network entry of this response carries no phone number of its own.
         */
        @Override
        @Nullable
        public String getPhoneNumber() {
            return null;
        }

        /**
         * Returns true for every entry, whatever its fields hold.
         */
        @Override
        public boolean isProfile() {
            return true;
        }

        @NonNull
        @Override
        public String toString() {
            // String concatenation prints null fields as the text "null". For example, a missing
            // id gives the type, then "null", then the utility's result for that type.
            return socialNetworkType + " " + socialNetworkId + " " + SocialNetworkUtils.getNetworkTypeFromNetworkTypeStr(socialNetworkType);
        }
    }
}
