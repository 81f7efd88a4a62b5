/*
 * Holds one contact's synced field values. Photo, birthdate, company and job title are single
 * values, while addresses, emails, phones and websites are lists, and Gson maps each under the
 * JSON name given. Every getter is tagged with SyncDataGet and every setter with SyncDataSet
 * naming one SyncFieldType, which pairs each accessor with exactly one field type. All fields
 * start null and nothing here creates empty lists, so a list never set reads back as null.
 */
package com.dormezo.sync.sync_model;

import com.google.gson.annotations.SerializedName;
import com.dormezo.annotations.SyncDataGet;
import com.dormezo.annotations.SyncDataSet;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SyncFieldsContainer implements Serializable {

	private static final long serialVersionUID = -2387333779014697474L;

	@SerializedName(value = "addresses")
	private List<AddressSyncField> mAddresses;

	/**
	 * The photo is held under the JSON name bigPhoto, and its accessors carry the PHOTO field
	 * type.
	 */
	@SerializedName(value = "bigPhoto")
	@Nullable
	private PhotoSyncField mBigPhotoSyncData;

	@SerializedName(value = "birthdate")
	private BirthdateSyncField mBirthdate;

	@SerializedName(value = "company")
	private CompanySyncField mCompanySyncField;

	@SerializedName(value = "emails")
	private List<EmailSyncField> mEmails;

	@SerializedName(value = "jobTitle")
	private JobTitleSyncField mJobTitleSyncField;

	@SerializedName(value = "phones")
	private List<PhoneSyncField> mPhones;

	@SerializedName(value = "websites")
	private List<WebsiteSyncField> mWebsites;

	@SyncDataGet(syncField = SyncFieldType.ADDRESS)
	public List<AddressSyncField> getAddresses() {
		return mAddresses;
	}

	@SyncDataGet(syncField = SyncFieldType.PHOTO)
	@Nullable
	public PhotoSyncField getBigPhoto() {
		return mBigPhotoSyncData;
	}

	@SyncDataGet(syncField = SyncFieldType.BIRTHDATE)
	public BirthdateSyncField getBirthdate() {
		return mBirthdate;
	}

	@SyncDataGet(syncField = SyncFieldType.COMPANY)
	public CompanySyncField getCompany() {
		return mCompanySyncField;
	}

	@SyncDataGet(syncField = SyncFieldType.EMAIL)
	public List<EmailSyncField> getEmails() {
		return mEmails;
	}

	@SyncDataGet(syncField = SyncFieldType.JOB_TITLE)
	public JobTitleSyncField getJobTitle() {
		return mJobTitleSyncField;
	}

	/**
	 * Only this list getter is marked Nullable, although all four lists start null in the same
	 * way.
	 */
	@SyncDataGet(syncField = SyncFieldType.PHONE)
	@Nullable
	public List<PhoneSyncField> getPhones() {
		return mPhones;
	}

	@SyncDataGet(syncField = SyncFieldType.WEBSITE)
	public List<WebsiteSyncField> getWebsites() {
		return mWebsites;
	}

	/**
	 * Setters store the given reference as is, so later changes the caller makes to that list show
	 * through here.
	 */
	@SyncDataSet(syncField = SyncFieldType.ADDRESS)
	public void setAddresses(List<AddressSyncField> addresses) {
		mAddresses = addresses;
	}

	@SyncDataSet(syncField = SyncFieldType.PHOTO)
	public void setBigPhoto(@Nullable PhotoSyncField bigPhotoSyncData) {
		mBigPhotoSyncData = bigPhotoSyncData;
	}

	@SyncDataSet(syncField = SyncFieldType.BIRTHDATE)
	public void setBirthdate(BirthdateSyncField birthdate) {
		mBirthdate = birthdate;
	}

	@SyncDataSet(syncField = SyncFieldType.COMPANY)
	public void setCompany(CompanySyncField company) {
		mCompanySyncField = company;
	}

	@SyncDataSet(syncField = SyncFieldType.EMAIL)
	public void setEmails(List<EmailSyncField> emails) {
		mEmails = emails;
	}

	@SyncDataSet(syncField = SyncFieldType.JOB_TITLE)
	public void setJobTitle(JobTitleSyncField jobTitle) {
		mJobTitleSyncField = jobTitle;
	}

	@SyncDataSet(syncField = SyncFieldType.PHONE)
	public void setPhones(List<PhoneSyncField> phones) {
		mPhones = phones;
	}

	@SyncDataSet(syncField = SyncFieldType.WEBSITE)
	public void setWebsites(List<WebsiteSyncField> websites) {
		mWebsites = websites;
	}
}
