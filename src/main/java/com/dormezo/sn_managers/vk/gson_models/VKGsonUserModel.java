/*
 * Gson target for one user profile: the id, first and last names, two photo URLs, country and city
 * as id-title pairs, a numeric sex code, a birth date string and an occupation object. Every field
 * is a reference type, so each getter returns null for any key the response did not include.
 * VKGsonMultipleUsersModel builds lists of these from an "items" array.
 */
package com.dormezo.sn_managers.vk.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGsonUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private Long mId;
    @SerializedName("first_name")
    private String mFirstName;
    @SerializedName("last_name")
    private String mLastName;
    @SerializedName("photo_100")
    private String mSmallImageUrl;
    @SerializedName("photo_400_orig")
    private String mBigImageUrl;
    @SerializedName("country")
    private VKGsonIdTitleModel mCountry;
    @SerializedName("city")
    private VKGsonIdTitleModel mCity;
    /**
     * Kept as the raw integer from "sex"; no mapping to a gender value happens in this class.
     */
    @SerializedName("sex")
    private Integer mGenderCode;
    /**
     * Held as the raw "bdate" string; no date parsing happens here, so its format is whatever the
     * response sent.
     */
    @SerializedName("bdate")
    private String mBirthDate;
    @SerializedName("occupation")
    private VKGsonOccupationModel mOccupation;

    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public VKGsonIdTitleModel getCity() {
        return mCity;
    }

    public VKGsonIdTitleModel getCountry() {
        return mCountry;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public Integer getGenderCode() {
        return mGenderCode;
    }

    public Long getId() {
        return mId;
    }

    public String getLastName() {
        return mLastName;
    }

    public VKGsonOccupationModel getOccupation() {
        return mOccupation;
    }

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    /**
     * mOccupation is not part of this string, so occupation data never shows in the logged output.
     */
    @NonNull
    @Override
    public String toString() {
        return "VKGsonUserModel [mId=" + mId + ", mFirstName=" + mFirstName + ", mLastName=" + mLastName
                + ", mSmallImageUrl=" + mSmallImageUrl + ", mBigImageUrl=" + mBigImageUrl + ", mCountry="
                + mCountry + ", mCity=" + mCity + ", mGenderCode=" + mGenderCode + ", mBirthDate=" + mBirthDate
                + "]";
    }

}
