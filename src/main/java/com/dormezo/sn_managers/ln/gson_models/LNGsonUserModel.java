package com.dormezo.sn_managers.ln.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A person as the profile API returns it, with the fields LNUrlBuilderHelper asks for.
 */
public class LNGsonUserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    String mId;

    @SerializedName("firstName")
    String mFirstName;

    @SerializedName("lastName")
    String mLastName;

    @SerializedName("pictureUrl")
    String mSmallPictureUrl;

    @SerializedName("pictureUrls")
    Values<String> mPictureUrls;

    @SerializedName("positions")
    Values<LNGsonPositionModel> mPositions;

    @SerializedName("siteStandardProfileRequest")
    SiteStandardProfileRequest mSiteStandardProfileRequest;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getSmallPictureUrl() {
        return mSmallPictureUrl;
    }

    public Values<String> getPictureUrls() {
        return mPictureUrls;
    }

    public Values<LNGsonPositionModel> getPositions() {
        return mPositions;
    }

    public SiteStandardProfileRequest getSiteStandardProfileRequest() {
        return mSiteStandardProfileRequest;
    }

    @NonNull
    @Override
    public String toString() {
        return "LNGsonUserModel [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName + ", mSmallPictureUrl="
                + mSmallPictureUrl + ", mPictureUrls=" + mPictureUrls + ", mPositions=" + mPositions + "]";
    }

    /**
     * The API's list wrapper: the items are under "values".
     */
    public static class Values<T> implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("values")
        ArrayList<T> mValues;

        public ArrayList<T> getValues() {
            return mValues;
        }

        @NonNull
        @Override
        public String toString() {
            return "Values [mValues=" + mValues + "]";
        }
    }

    /**
     * The address of the person's profile page.
     */
    public static class SiteStandardProfileRequest implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("url")
        String mUrl;

        public String getUrl() {
            return mUrl;
        }
    }
}
