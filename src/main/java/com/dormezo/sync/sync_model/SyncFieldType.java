/*
 * Lists the contact fields that sync handles. Each constant binds an extractor class, one device
 * updater instance, a SyncFieldDetails with its overwrite rule, and a string resource for the
 * field's name. Most overwrite rules read SettingsStore each time they are called, so a changed
 * setting applies without rebuilding anything, while PHONE and EMAIL always answer false. The two
 * icon methods map constants to drawable resources and report any unmapped constant through
 * ErrorReporter. A fixed array sets the order in which fields appear in the UI.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.dormezo.device.update.DeviceAddressesFieldUpdater;
import com.dormezo.device.update.DeviceBirthdateFieldUpdater;
import com.dormezo.device.update.DeviceCompanyFieldUpdater;
import com.dormezo.device.update.DeviceEmailsFieldUpdater;
import com.dormezo.device.update.DeviceFieldUpdater;
import com.dormezo.device.update.DeviceJobTitleFieldUpdater;
import com.dormezo.device.update.DevicePhonesFieldUpdater;
import com.dormezo.device.update.DevicePhotoFieldUpdater;
import com.dormezo.device.update.DeviceWebsitesFieldUpdater;
import com.dormezo.sync.sync_model.details.SyncFieldDetails;
import com.dormezo.sync.sync_model.extractors.AddressSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.BirthdateSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.CompanySyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.EmailSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.JobTitleSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.PhoneSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.PhotoSyncFieldExtractor;
import com.dormezo.sync.sync_model.extractors.WebsiteSyncFieldExtractor;
import com.dormezo.syncmeapp.R;

import unnamed.SettingsStore;
import unnamed.ErrorReporter;

public enum SyncFieldType {

	/**
	 * Updater instances are created once, when the enum class initializes, and each is shared by
	 * every caller of its constant.
	 */
	PHOTO(PhotoSyncFieldExtractor.class, new DevicePhotoFieldUpdater(), new SyncFieldDetails() {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isPhotoOverwrite();
		}
	}, R.string.photo),

	COMPANY(CompanySyncFieldExtractor.class, new DeviceCompanyFieldUpdater(), new SyncFieldDetails() {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isCompanyOverwrite();
		}
	}, R.string.company),

	JOB_TITLE(JobTitleSyncFieldExtractor.class, new DeviceJobTitleFieldUpdater(), new SyncFieldDetails() {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isCompanyOverwrite();
		}
	}, R.string.job_title),

	BIRTHDATE(BirthdateSyncFieldExtractor.class, new DeviceBirthdateFieldUpdater(), new SyncFieldDetails() {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isBirthdayOverwrite();
		}
	}, R.string.birtdate),

	/**
	 * PHONE and EMAIL use the two-flag SyncFieldDetails constructor with both flags true. Their
	 * overwrite rule is fixed at false, whatever the settings say.
	 */
	PHONE(PhoneSyncFieldExtractor.class, new DevicePhonesFieldUpdater(), new SyncFieldDetails(true, true) {
		@Override public boolean isOverwrite() {
			return false;
		}
	}, R.string.phone_number),

	EMAIL(EmailSyncFieldExtractor.class, new DeviceEmailsFieldUpdater(), new SyncFieldDetails(true, true) {
		@Override public boolean isOverwrite() {
			return false;
		}
	}, R.string.email),

	/**
	 * ADDRESS and WEBSITE pass false then true to SyncFieldDetails, yet still read their overwrite
	 * choice from settings.
	 */
	ADDRESS(AddressSyncFieldExtractor.class, new DeviceAddressesFieldUpdater(), new SyncFieldDetails(false, true) {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isAddressOverwrite();
		}
	}, R.string.address),

	WEBSITE(WebsiteSyncFieldExtractor.class, new DeviceWebsitesFieldUpdater(), new SyncFieldDetails(false, true) {
		@Override public boolean isOverwrite() {
			return SettingsStore.INSTANCE.isWebsiteOverwrite();
		}
	}, R.string.website);

	/**
	 * This order differs from declaration order: JOB_TITLE comes before COMPANY and PHONE is last.
	 * Sorting by ordinal() would not reproduce it.
	 */
	public static final SyncFieldType[] SYNC_FIELDS_ORDER_TO_SHOW_IN_UI = new SyncFieldType[] {
			SyncFieldType.PHOTO,
			SyncFieldType.JOB_TITLE,
			SyncFieldType.COMPANY,
			SyncFieldType.WEBSITE,
			SyncFieldType.BIRTHDATE,
			SyncFieldType.ADDRESS,
			SyncFieldType.EMAIL,
			SyncFieldType.PHONE
	};

	/**
	 * Holds the extractor's Class object rather than an instance; callers obtain it through
	 * getSyncFieldHandlerClass.
	 */
	@NonNull private final Class<?> mSyncFieldHandlerClass;

	/**
	 * Stored as a raw type, so getDeviceFieldUpdater can hand it out as
	 * DeviceFieldUpdater<SyncField> through an unchecked conversion. The field type the updater
	 * actually handles is that of its own constant.
	 */
	@NonNull private final DeviceFieldUpdater mDeviceFieldUpdater;

	private final int mNameRes;

	@NonNull private final SyncFieldDetails mSyncFieldDetails;

	SyncFieldType(
			@NonNull Class<?> syncFieldHandlerClass,
			@NonNull DeviceFieldUpdater<? extends SyncField> deviceFieldUpdater,
			@NonNull SyncFieldDetails syncFieldDetails,
			int nameRes) {

		mSyncFieldHandlerClass = syncFieldHandlerClass;
		mDeviceFieldUpdater = deviceFieldUpdater;
		mSyncFieldDetails = syncFieldDetails;
		mNameRes = nameRes;
	}

	@NonNull
	public SyncFieldDetails getDetails() {
		return mSyncFieldDetails;
	}

	@NonNull
	public DeviceFieldUpdater<SyncField> getDeviceFieldUpdater() {
		return mDeviceFieldUpdater;
	}

	@DrawableRes
	public int getMatchIcon() {
		// COMPANY and JOB_TITLE share one icon. PHONE has no case here, so it falls to default: it
		// is reported and 0 is returned, which Android never assigns as a resource id.
		switch (this) {
			case PHOTO:
				return R.drawable.ic_photo_camera;
			case COMPANY:
			case JOB_TITLE:
				return R.drawable.ic_after_call_ic_work;
			case BIRTHDATE:
				return R.drawable.ic_after_call_ic_birthday;
			case EMAIL:
				return R.drawable.ic_after_call_ic_mail;
			case ADDRESS:
				return R.drawable.ic_after_call_ic_map;
			case WEBSITE:
				return R.drawable.ic_after_call_ic_language;
			default:
				ErrorReporter.report("Unexpected value: " + this);
				return 0;
		}
	}

	public int getNameResId() {
		return mNameRes;
	}

	@NonNull
	public Class<?> getSyncFieldHandlerClass() {
		return mSyncFieldHandlerClass;
	}

	/**
	 * Same mapping rules as getMatchIcon, except that PHONE has an icon here.
	 */
	public int getSyncIcon() {
		switch (this) {
			case PHOTO:
				return R.drawable.ic_camera_synced;
			case COMPANY:
			case JOB_TITLE:
				return R.drawable.ic_info_job;
			case BIRTHDATE:
				return R.drawable.ic_info_birthday;
			case PHONE:
				return R.drawable.ic_phone;
			case EMAIL:
				return R.drawable.ic_info_mail;
			case ADDRESS:
				return R.drawable.ic_info_location;
			case WEBSITE:
				return R.drawable.ic_info_web;
			// All eight current constants have a case above, so this branch runs only for a
			// constant added without an icon.
			default:
				ErrorReporter.report("Unexpected value: " + this);
				return 0;
		}
	}
}
