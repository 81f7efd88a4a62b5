/*
 * Requests a user's profile picture at a square size and parses the reply into
 * FBGsonUserImageModel, wrapped in an FBResponseGetUserImage. Setting redirect to false asks the
 * endpoint for JSON describing the image rather than the image itself.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserImageModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserImage;

public final class FBRequestGetUserImage extends FBRequest<FBResponseGetUserImage, FBGsonUserImageModel> {
    private String mUid;
    private int mSize;

    /**
     * The constructor takes the size first and the uid second, the reverse of the other id-based
     * requests here. Both values are stored before setRequest reads them.
     */
    public FBRequestGetUserImage(int size, String uid) {
        mUid = uid;
        mSize = size;
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
        Bundle parameters = new Bundle();
        // This keeps the reply a JSON object, so parseResponse can map it onto the Gson model.
        parameters.putBoolean("redirect", false);
        // Width and height both take mSize. For example, 200 sends "200" for each.
        parameters.putString("width", Integer.toString(mSize));
        parameters.putString("height", Integer.toString(mSize));

        GraphRequest result = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + mUid + "/picture",
                parameters,
                HttpMethod.GET
        );
        return result;
    }

    @Override
    protected Class<FBGsonUserImageModel> getGsonModelClass() {
        return FBGsonUserImageModel.class;
    }

    @Override
    protected FBResponseGetUserImage createResponseClassInstance(FBGsonUserImageModel gsonModel) {
        return new FBResponseGetUserImage(this, gsonModel);
    }
}
