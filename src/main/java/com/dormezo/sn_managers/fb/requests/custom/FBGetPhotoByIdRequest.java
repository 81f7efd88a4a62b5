/*
 * Fetches only the images field of a single photo whose id is given to the constructor, using the
 * current access token, and wraps the parsed model in an FBGetPhotoByIdResponse.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotoByIdResponseModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBGetPhotoByIdResponse;

public class FBGetPhotoByIdRequest extends FBRequest<FBGetPhotoByIdResponse, FBGsonGetPhotoByIdResponseModel> {
    private String mPhotoId;

    public FBGetPhotoByIdRequest(String photoId) {
        // The id must be stored before createFacebookRequest runs because it forms the path.
        // Swapping these two lines would build the path "/null".
        mPhotoId = photoId;
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
        Bundle params = new Bundle();
        params.putString("fields", "images");

        // For a photo id of 123, the path is /123. The request is fixed at construction, so
        // mPhotoId is not read again afterwards.
        return new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + mPhotoId,
                params,
                HttpMethod.GET
        );
    }

    @Override
    protected Class<FBGsonGetPhotoByIdResponseModel> getGsonModelClass() {
        return FBGsonGetPhotoByIdResponseModel.class;
    }

    @Override
    protected FBGetPhotoByIdResponse createResponseClassInstance(FBGsonGetPhotoByIdResponseModel gsonModel) {
        return new FBGetPhotoByIdResponse(this, gsonModel);
    }
}
