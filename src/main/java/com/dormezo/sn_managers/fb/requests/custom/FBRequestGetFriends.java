/*
 * Fetches the current user's friends from /me/friends with a fixed set of profile fields and a
 * picture sized by the caller, starting at a numeric offset. The constructor builds the field
 * list, and createFacebookRequest joins it into one comma-separated fields parameter. The parsed
 * reply becomes an FBResponseGetFriends.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetFriendsResponseModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetFriends;

import java.util.ArrayList;

public class FBRequestGetFriends extends FBRequest<FBResponseGetFriends, FBGsonGetFriendsResponseModel> {
    /**
     * The order of this list is the order of the names in the fields parameter. Duplicates are not
     * filtered out.
     */
    private ArrayList<String> mFields;

    private int mSmallImageSize;
    private int mOffset;

    /**
     * mOffset must be set before the createFacebookRequest call at the end of the constructor,
     * which reads it.
     */
    public FBRequestGetFriends(int smallImageSize, int offset) {
        mOffset = offset;
        mSmallImageSize = smallImageSize;
        mFields = new ArrayList<>();

        mFields.add("first_name");
        mFields.add("last_name");
        mFields.add("middle_name");
        mFields.add("name");
        mFields.add("location");
        // The size is built into the field string at this point. For a size of 50, this adds
        // picture.height(50).width(50).
        mFields.add("picture.height(" + smallImageSize + ").width(" + smallImageSize + ")");
        mFields.add("devices");
        mFields.add("birthday");
        mFields.add("work");
        mFields.add("email");
        mFields.add("website");
        mFields.add("installed");
        mFields.add("gender");
        mFields.add("cover");
        mFields.add("link");

        setRequest(createFacebookRequest());
    }

    @Override
    protected GraphRequest createFacebookRequest() {

        Bundle parameters = new Bundle();
        StringBuilder fields = new StringBuilder();

        // A comma goes between entries but never after the last one, so the entries a, b and c
        // join to a,b,c. An empty list would give an empty string.
        for (int i = 0; i < mFields.size(); i++) {
            fields.append(mFields.get(i));
            if (i < mFields.size() - 1)
                fields.append(",");
        }

        parameters.putString("fields", fields.toString());
        // The offset is sent as its decimal string; for example, an offset of 25 becomes "25".
        parameters.putString("offset", Integer.toString(mOffset));

        //AccessToken should be taken from current session
        return new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parameters, HttpMethod.GET, null);
    }

    @Override
    protected Class<FBGsonGetFriendsResponseModel> getGsonModelClass() {
        return FBGsonGetFriendsResponseModel.class;
    }

    @Override
    protected FBResponseGetFriends createResponseClassInstance(FBGsonGetFriendsResponseModel gsonModel) {
        return new FBResponseGetFriends(this, gsonModel);
    }
}
