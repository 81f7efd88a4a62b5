/*
 * Holds one person's birthday record, read from JSON by Gson using the keys on each field, and
 * passes it between components either by Java serialization or as a Parcel. The Parcel constructor
 * and writeToParcel must handle the ten fields in the same order. toBirthdayEntity copies the
 * record into a BirthdayEntity.
 */
package com.dormezo.birthdays.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.dormezo.birthdays.entities.BirthdayEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BirthdayObject implements Serializable, Parcelable {
	/**
	 * Fixed version id for Java serialization; serialized instances are checked against it on
	 * read, so changing it stops earlier serialized copies from loading.
	 */
	private static final long serialVersionUID = 8841087454385551664L;

	@SerializedName("uid")
	private String mUid;
	@SerializedName("network_type")
	private String mNetworkType;
	@SerializedName("birthday")
	private long mBirthday;
	@SerializedName("first_name")
	private String mFirstName;
	@SerializedName("middle_name")
	private String mMiddleName;
	@SerializedName("last_name")
	private String mLastName;
	@SerializedName("phone")
	private String mPhoneNumber;
	@SerializedName("small_pic")
	private String mSmallImageUrl;
	@SerializedName("big_pic")
	private String mBigPhotoUrl;

	private String mContactKey;

	/**
	 * Leaves every field null or zero; Gson uses a no-argument constructor when one exists and
	 * then fills the fields.
	 */
	public BirthdayObject() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: uid, network type, birthday, the three
	 * names, phone, small and big picture URLs, contact key. Reordering either side shifts every
	 * later value into the wrong field.
	 */
	public BirthdayObject(Parcel in) {
		mUid = in.readString();
		mNetworkType = in.readString();
		mBirthday = in.readLong();
		mFirstName = in.readString();
		mMiddleName = in.readString();
		mLastName = in.readString();
		mPhoneNumber = in.readString();
		mSmallImageUrl = in.readString();
		mBigPhotoUrl = in.readString();
		mContactKey = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBigPhotoUrl() {
		return mBigPhotoUrl;
	}

	public long getBirthday() {
		return mBirthday;
	}

	public String getContactKey() {
		return mContactKey;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getMiddleName() {
		return mMiddleName;
	}

	public String getNetworkType() {
		return mNetworkType;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getSmallPhotoUrl() {
		return mSmallImageUrl;
	}

	public String getUid() {
		return mUid;
	}

	public void setBigPhotoUrl(String bigPhotoUrl) {
		mBigPhotoUrl = bigPhotoUrl;
	}

	public void setBirthday(long birthday) {
		mBirthday = birthday;
	}

	public void setContactKey(String contactKey) {
		mContactKey = contactKey;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public void setMiddleName(String middleName) {
		mMiddleName = middleName;
	}

	public void setNetworkType(String networkType) {
		mNetworkType = networkType;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl) {
		mSmallImageUrl = smallPhotoUrl;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	/**
	 * Copies every field except the network type; the uid becomes the entity's social ID.
	 */
	public BirthdayEntity toBirthdayEntity() {
		BirthdayEntity birthday = new BirthdayEntity();
		birthday.setFirstName(mFirstName);
		birthday.setMiddleName(mMiddleName);
		birthday.setLastName(mLastName);
		birthday.setSocialID(mUid);
		birthday.setSmallPhotoUrl(mSmallImageUrl);
		birthday.setBigPhotoUrl(mBigPhotoUrl);
		birthday.setBirthdayDate(mBirthday);
		birthday.setContactKey(mContactKey);
		birthday.setPhoneNumber(mPhoneNumber);
		return birthday;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mUid);
		dest.writeString(mNetworkType);
		dest.writeLong(mBirthday);
		dest.writeString(mFirstName);
		dest.writeString(mMiddleName);
		dest.writeString(mLastName);
		dest.writeString(mPhoneNumber);
		dest.writeString(mSmallImageUrl);
		dest.writeString(mBigPhotoUrl);
		dest.writeString(mContactKey);
	}

	/**
	 * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
	 * nulls.
	 */
	public static final Parcelable.Creator<BirthdayObject> CREATOR = new Parcelable.Creator<BirthdayObject>() {
		public BirthdayObject createFromParcel(Parcel in) {
			return new BirthdayObject(in);
		}

		public BirthdayObject[] newArray(int size) {
			return new BirthdayObject[size];
		}
	};

}
