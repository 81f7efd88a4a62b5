/*
 * Holds the id and name of an album's cover photo, which Gson maps from the JSON keys id and name.
 * It can travel as a Parcelable on its own, or as a Serializable nested inside FBAlbumMetaData's
 * parcel.
 */
package com.dormezo.sn_managers.fb.responses.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBCoverPhotoMetaData implements Serializable, Parcelable {
    private static final long serialVersionUID = -4750021777433873705L;

    @SerializedName("name")
    private String mName;

    @SerializedName("id")
    private String mCoverPhotoId;

    public FBCoverPhotoMetaData() {
    }

    /**
     * Reads name then id, matching the order writeToParcel writes them; both sides must change
     * together.
     */
    public FBCoverPhotoMetaData(final Parcel parcel) {
        this.mName = parcel.readString();
        this.mCoverPhotoId = parcel.readString();
    }

    public static final Parcelable.Creator<FBCoverPhotoMetaData> CREATOR = new Parcelable.Creator<FBCoverPhotoMetaData>() {
        @Override
        public FBCoverPhotoMetaData createFromParcel(final Parcel in) {
            return new FBCoverPhotoMetaData(in);
        }

        @Override
        public FBCoverPhotoMetaData[] newArray(final int size) {
            return new FBCoverPhotoMetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the coverPhotoId
     */
    public String getCoverPhotoId() {
        return this.mCoverPhotoId;
    }


    /**
     * @return the name
     */
    public String getName() {
        return this.mName;
    }


    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Name goes before id here, and the Parcel constructor depends on this order.
        out.writeString(this.mName);
        out.writeString(this.mCoverPhotoId);
    }
}
