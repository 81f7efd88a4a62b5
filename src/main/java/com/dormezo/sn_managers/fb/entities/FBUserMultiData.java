/*
 * Serializable holder for four lists of Graph models about one user: tagged photos, uploaded
 * photos, statuses and check-ins. Setters store, and getters return, the given list references
 * directly, so a caller changing a returned list changes this object. Serializing it needs every
 * stored model type to be Serializable too, or writing fails with NotSerializableException.
 */
package com.dormezo.sn_managers.fb.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserCheckinModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserStatusModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FBUserMultiData implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * Each list stays null until its setter runs.
     */
    private ArrayList<FBGsonGetUserPhotosMetaDataModel> mTaggedPhotos;
	private ArrayList<FBGsonGetUserPhotosMetaDataModel> mUploadedPhotos;
	private ArrayList<FBGsonUserStatusModel> mStatuses;
	private ArrayList<FBGsonUserCheckinModel> mCheckins;

	public ArrayList<FBGsonUserCheckinModel> getCheckins() {
		return mCheckins;
	}

	public ArrayList<FBGsonUserStatusModel> getStatuses() {
		return mStatuses;
	}

	public ArrayList<FBGsonGetUserPhotosMetaDataModel> getTaggedPhotos() {
		return mTaggedPhotos;
	}

	public ArrayList<FBGsonGetUserPhotosMetaDataModel> getUploadedPhotos() {
		return mUploadedPhotos;
	}

	public void setCheckins(ArrayList<FBGsonUserCheckinModel> checkins) {
		mCheckins = checkins;
	}

	public void setStatuses(ArrayList<FBGsonUserStatusModel> statuses) {
		mStatuses = statuses;
	}

	public void setTaggedPhotos(ArrayList<FBGsonGetUserPhotosMetaDataModel> taggedPhotos) {
		mTaggedPhotos = taggedPhotos;
	}

	public void setUploadedPhotos(ArrayList<FBGsonGetUserPhotosMetaDataModel> uploadPhotos) {
		mUploadedPhotos = uploadPhotos;
	}

    @NonNull
    @Override
    public String toString() {
        // Lists print through their own toString, so large lists give long output.
        return "FBUserMultiData [mTaggedPhotos=" + mTaggedPhotos + ", mUploadedPhotos=" + mUploadedPhotos +
                ", mStatuses=" + mStatuses + ", mCheckins=" + mCheckins + "]";
    }
}
