package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserGetStatusesWrapperModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserStatusMetaData;

public final class FBRequestGetUserStatusMetaData
extends FBRequest<FBResponseGetUserStatusMetaData,FBGsonUserGetStatusesWrapperModel>{

	private String mUid;
	private int mLimit;
	private int mOffset;
	
    public FBRequestGetUserStatusMetaData(final String uid, final int limit, final int offset) {
    	mUid = uid;
    	mLimit = limit;
    	mOffset = offset;
    	
        // Must come after the fields are set, because building the request reads uid, limit and
        // offset.
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
    	 String fields = "id,message,likes,updated_time,place";
    	Bundle params = new Bundle();
		params.putString("fields", fields);
		// Paging works as for photos: limit 10 with offset 20 asks for items 21 to 30.
		params.putString("limit", Integer.toString(mLimit));
		params.putString("offset", Integer.toString(mOffset));
			
		// The access token is taken at construction, not at send time.
		return new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+mUid+"/statuses", params,
				HttpMethod.GET);
    }

	@Override
	protected Class<FBGsonUserGetStatusesWrapperModel> getGsonModelClass() {
		return FBGsonUserGetStatusesWrapperModel.class;
	}

	@Override
	protected FBResponseGetUserStatusMetaData createResponseClassInstance(FBGsonUserGetStatusesWrapperModel data) {
		return new FBResponseGetUserStatusMetaData(this, data);
	}

}
