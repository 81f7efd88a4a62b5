/*
 * Holds one album's metadata, which Gson fills from the JSON keys id, name, cover_photo and count,
 * and which travels either by Java serialization or as an Android Parcelable. The Parcel
 * constructor and writeToParcel form a pair that must read and write the same fields in the same
 * order: id, name, cover photo, then photo count.
 */
package com.dormezo.sn_managers.fb.responses.custom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FBAlbumMetaData implements Serializable, Parcelable {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 2733422374460913620L;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("cover_photo")
    private FBCoverPhotoMetaData mCoverPhoto;

    @SerializedName("count")
    private int mNumberOfPhotos;

    public FBAlbumMetaData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone would
     * hand values to the wrong fields, e.g. the name would land in mId.
     */
    public FBAlbumMetaData(final Parcel parcel) {
        this.mId = parcel.readString();
        this.mName = parcel.readString();
        // The cover photo travels as a Serializable rather than through its own Creator, so this
        // relies on FBCoverPhotoMetaData staying Serializable; a null cover photo round-trips as
        // null.
        this.mCoverPhoto = (FBCoverPhotoMetaData) parcel.readSerializable();
        this.mNumberOfPhotos = parcel.readInt();
    }

    public static final Parcelable.Creator<FBAlbumMetaData> CREATOR = new Parcelable.Creator<FBAlbumMetaData>() {
        @Override
        public FBAlbumMetaData createFromParcel(final Parcel in) {
            return new FBAlbumMetaData(in);
        }

        @Override
        public FBAlbumMetaData[] newArray(final int size) {
            return new FBAlbumMetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the cover photo
     */
    public FBCoverPhotoMetaData getCoverPhoto() {
        return this.mCoverPhoto;
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.mId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return this.mName;
    }

    /**
     * @return the numberOfPhotos
     */
    public int getNumberOfPhotos() {
        return this.mNumberOfPhotos;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(this.mId);
        out.writeString(this.mName);
        out.writeSerializable(this.mCoverPhoto);
        out.writeInt(this.mNumberOfPhotos);
    }
}
