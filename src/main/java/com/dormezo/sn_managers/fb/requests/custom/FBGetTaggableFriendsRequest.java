/*
 * Pages through the current user's taggable friends, requesting name fields and a square picture
 * of a chosen size, with a page limit and an optional after cursor. Passing the cursor from a
 * previous page asks for the page after it. A null cursor omits the parameter.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetTaggableFriendsResponseModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBGetTaggableFriendsResponse;

public class FBGetTaggableFriendsRequest extends FBRequest<FBGetTaggableFriendsResponse, FBGsonGetTaggableFriendsResponseModel> {
    private int mPhotoSize;
    private int mLimit;
    private String mAfter;

    public FBGetTaggableFriendsRequest(int photoSize, int limit, String after) {
        mPhotoSize = photoSize;
        mLimit = limit;
        mAfter = after;

        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {
        Bundle params = new Bundle();
        // Both picture dimensions use mPhotoSize, so a size of 100 yields
        // picture.height(100).width(100).
        params.putString("fields", "first_name,middle_name,last_name,name,picture.height(" + mPhotoSize + ").width(" + mPhotoSize + ")");
        params.putInt("limit", mLimit);
        // The after parameter is left out entirely when null, instead of being sent empty.
        if (mAfter != null) {
            params.putString("after", mAfter);
        }

        // The trailing null means no callback is attached, because results are read through the
        // synchronous executeAndWait paths.
        return new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/taggable_friends",
                params,
                HttpMethod.GET,
                null
        );
    }

    @Override
    protected Class<FBGsonGetTaggableFriendsResponseModel> getGsonModelClass() {
        return FBGsonGetTaggableFriendsResponseModel.class;
    }

    @Override
    protected FBGetTaggableFriendsResponse createResponseClassInstance(FBGsonGetTaggableFriendsResponseModel gsonModel) {
        return new FBGetTaggableFriendsResponse(this, gsonModel);
    }
}
