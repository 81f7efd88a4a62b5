package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataWrapperModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserPhotosMetaData;

public final class FBRequestGetUserPhotosMetaData extends FBRequest<FBResponseGetUserPhotosMetaData,FBGsonGetUserPhotosMetaDataWrapperModel> {
	private String mUid;
	private int mLimit;
	private int mOffset;
	private FBPhotoMetaDataType mType;
	
	public enum FBPhotoMetaDataType{
		TAGGED("tagged"),UPLOADED("uploaded");
		
		String mStringValue;
		FBPhotoMetaDataType(String value){
			mStringValue = value;
		}
		
		public String getfieldValue(){
			return mStringValue;
		}
	}
	
    public FBRequestGetUserPhotosMetaData(final String uid, final int limit, final int offset, final FBPhotoMetaDataType type) {
    	mUid = uid;
    	mLimit = limit;
    	mOffset = offset;
    	mType = type;
    	
        // Must run after the fields are assigned, since createFacebookRequest reads them; called
        // earlier it would see a null uid and type and zero limit and offset.
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
    	 String fields = "name,created_time,id,images,tags.fields(id,name),comments.fields(id,name),likes.fields(id,name)";
    	Bundle params = new Bundle();
		params.putString("fields", fields);
		// Limit and offset page through the photos as decimal strings, e.g. limit 25 and offset 50
		// ask for the third page of 25.
		params.putString("limit", Integer.toString(mLimit));
		params.putString("offset", Integer.toString(mOffset));
		// Selects tagged or uploaded photos; a null type throws here.
		params.putString("type", mType.getfieldValue());
	
			
		// The current access token is read once, when the request is built.
		return new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+mUid+"/photos", params,
				HttpMethod.GET);
    }

	@Override
	protected Class<FBGsonGetUserPhotosMetaDataWrapperModel> getGsonModelClass() {
		return FBGsonGetUserPhotosMetaDataWrapperModel.class;
	}

	@Override
	protected FBResponseGetUserPhotosMetaData createResponseClassInstance(FBGsonGetUserPhotosMetaDataWrapperModel data) {
		return new FBResponseGetUserPhotosMetaData(this, data);
	}

}
