/*
 * Fetches a page of a user's check-ins with their id, message, place, likes and created_time,
 * paged by limit and offset, and wraps the parsed wrapper model in an
 * FBResponseGetUserCheckinsMetaData.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserCheckinsWrapperModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserCheckinsMetaData;

public final class FBRequestGetUserCheckinsMetaData extends FBRequest<FBResponseGetUserCheckinsMetaData, FBGsonGetUserCheckinsWrapperModel> {
    private String mUid;
    private int mLimit;
    private int mOffset;


    public FBRequestGetUserCheckinsMetaData(String uid, int limit, int offset) {
        mUid = uid;
        mLimit = limit;
        mOffset = offset;
        // All three fields are assigned before setRequest because createFacebookRequest reads
        // them. The GraphRequest is then built only once.
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {

        Bundle params = new Bundle();
        params.putString("fields", "id,message,place,likes,created_time");
        // Limit and offset are sent as decimal strings. For example, a limit of 25 with an offset
        // of 50 sends "25" and "50".
        params.putString("limit", Integer.toString(mLimit));
        params.putString("offset", Integer.toString(mOffset));

        // For a uid of "me", the path is /me/checkins.
        GraphRequest result = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + mUid + "/checkins",
                params,
                HttpMethod.GET
        );

        return result;
    }

    @Override
    protected Class<FBGsonGetUserCheckinsWrapperModel> getGsonModelClass() {
        return FBGsonGetUserCheckinsWrapperModel.class;
    }

    @Override
    protected FBResponseGetUserCheckinsMetaData createResponseClassInstance(FBGsonGetUserCheckinsWrapperModel gsonModel) {
        return new FBResponseGetUserCheckinsMetaData(this, gsonModel);
    }
}
