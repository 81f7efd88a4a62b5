/*
 * Requests the current user's albums from /me/albums with the name, cover_photo and count fields,
 * using the current access token, and wraps the Gson-parsed album model in an
 * FBGetMyAlbumsResponse.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetAlbumsResponseModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBGetMyAlbumsResponse;

public class FBGetMyAlbumsRequest extends FBRequest<FBGetMyAlbumsResponse, FBGsonGetAlbumsResponseModel> {
    public FBGetMyAlbumsRequest() {
        // The GraphRequest is built once here, so it uses the access token current at construction
        // time, not at execution time.
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
        Bundle params = new Bundle();
        params.putString("fields", "name,cover_photo,count");

        return new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/albums",
                params,
                HttpMethod.GET
        );
    }

    @Override
    protected Class<FBGsonGetAlbumsResponseModel> getGsonModelClass() {
        return FBGsonGetAlbumsResponseModel.class;
    }

    @Override
    protected FBGetMyAlbumsResponse createResponseClassInstance(FBGsonGetAlbumsResponseModel gsonModel) {
        // The request passes itself to the response. gsonModel is null when the call failed or the
        // body was empty.
        return new FBGetMyAlbumsResponse(this, gsonModel);
    }
}
