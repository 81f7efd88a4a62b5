/*
 * Base type for one piece of contact data that takes part in sync. Subclasses report their
 * SyncFieldType, say whether they hold data, and implement the comparison methods of
 * SmartComparator.ISmartComparable. This class keeps the permission to save the value in the
 * device and its data source, which Gson maps under the JSON names given.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// base class for all sync fields
public abstract class SyncField implements SmartComparator.ISmartComparable<SyncField>, Serializable {

	private static final long serialVersionUID = -3292118606709585839L;

	@SerializedName(value = "isAllowedToBeSaveInDevice")
	private boolean mIsAllowedToBeSavedInDevice;

	@SerializedName(value = "dataSource")
	private DataSource mDataSource;

	public SyncField(boolean isAllowedToBeSavedInDevice, DataSource dataSource) {
		mIsAllowedToBeSavedInDevice = isAllowedToBeSavedInDevice;
		mDataSource = dataSource;
	}

	/**
	 * Leaves the save flag false and the data source null. Gson can use such a constructor when
	 * deserializing.
	 */
	public SyncField() {}

	public DataSource getDataSource() {
		return mDataSource;
	}

	@NonNull
	public abstract SyncFieldType getType();

	public abstract boolean isDataEmpty();

	public boolean isAllowedToBeSavedInDevice() {
		return mIsAllowedToBeSavedInDevice;
	}

	public void setDataSource(DataSource dataSource) {
		mDataSource = dataSource;
	}

	public void setIsAllowedToBeSavedInDevice(boolean isAllowedToBeSavedInDevice) {
		mIsAllowedToBeSavedInDevice = isAllowedToBeSavedInDevice;
	}
}
