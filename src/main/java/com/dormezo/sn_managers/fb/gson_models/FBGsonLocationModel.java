/*
 * Holds a place as Gson decodes it: city, state, country, zip and name as strings, the coordinates
 * as Float and the id as Long. It serves as the location of check-ins, the place of statuses and a
 * user's current location; every field is boxed, so any key the JSON omits reads back as null.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonLocationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("city")
    String mCity;

    @SerializedName("state")
    String mState;

    @SerializedName("country")
    String mCountry;

    @SerializedName("zip")
    String mZip;

    /**
     * Float keeps about seven significant digits, so a latitude like 37.774929 may come back as
     * 37.77493.
     */
    @SerializedName("latitude")
    Float mLatitude;

    @SerializedName("longitude")
    Float mLongitude;

    @SerializedName("id")
    Long mId;

    @SerializedName("name")
    String mName;

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public Long getId() {
        return mId;
    }

    public Float getLatitude() {
        return mLatitude;
    }

    public Float getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getState() {
        return mState;
    }

    public String getZip() {
        return mZip;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonLocationModel [mCity=" + mCity + ", mState=" + mState + ", mCountry=" + mCountry + ", mZip=" + mZip + ", mLatitude=" + mLatitude
                + ", mLongitude=" + mLongitude + ", mId=" + mId + ", mName=" + mName + "]";
    }

}
