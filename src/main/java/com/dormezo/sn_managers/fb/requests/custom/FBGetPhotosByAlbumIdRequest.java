/*
 * Lists the photos of one album through that album's photos edge. It requests only their images
 * and caps the count with a limit parameter, then parses the reply into an
 * FBGetPhotosByAlbumIdResponse.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotosByAlbumIdResponseModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBGetPhotosByAlbumIdResponse;

public class FBGetPhotosByAlbumIdRequest extends FBRequest<FBGetPhotosByAlbumIdResponse, FBGsonGetPhotosByAlbumIdResponseModel> {
    private String mAlbumId;
    private int mLimit;

    public FBGetPhotosByAlbumIdRequest(String albumId, int limit) {
        mAlbumId = albumId;
        mLimit = limit;
        // Both fields are assigned first because createFacebookRequest reads them. The request is
        // built once here and does not change afterwards.
        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
        Bundle params = new Bundle();
        params.putString("fields", "images");
        // The limit is passed through unchanged with no range check, so zero or negative values
        // reach the API as given.
        params.putInt("limit", mLimit);

        // For album id 42, the path becomes /42/photos.
        return new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + mAlbumId + "/photos",
                params,
                HttpMethod.GET
        );
    }

    @Override
    protected Class<FBGsonGetPhotosByAlbumIdResponseModel> getGsonModelClass() {
        return FBGsonGetPhotosByAlbumIdResponseModel.class;
    }

    @Override
    protected FBGetPhotosByAlbumIdResponse createResponseClassInstance(FBGsonGetPhotosByAlbumIdResponseModel gsonModel) {
        return new FBGetPhotosByAlbumIdResponse(this, gsonModel);
    }
}
