/*
 * Fetches one user's profile by uid, such as ME_UID for the signed-in user, with a fixed field
 * list that includes a square picture at the caller's icon size. The constructor collects the
 * fields, and createFacebookRequest joins them into a comma-separated parameter. The parsed reply
 * becomes an FBResponseGetUser.
 */
package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;

import java.util.ArrayList;

public class FBRequestGetUser extends FBRequest<FBResponseGetUser, FBGsonUserModel> {
    private String mUid;

    private ArrayList<String> mFields;

    /**
     * mUid and the field list must be ready before setRequest runs, because createFacebookRequest
     * reads both.
     */
    public FBRequestGetUser(String uid, int bigIconSize) {
        mUid = uid;
        mFields = new ArrayList<>();

        mFields.add("first_name");
        mFields.add("last_name");
        mFields.add("middle_name");
        // bigIconSize is used only here. For a size of 200, the field reads
        // picture.height(200).width(200).
        mFields.add("picture.height(" + bigIconSize + ").width(" + bigIconSize + ")");
        mFields.add("devices");
        mFields.add("birthday");
        mFields.add("hometown");
        mFields.add("link");

        mFields.add("work");
        mFields.add("website");
        mFields.add("email");
        mFields.add("installed");

        mFields.add("gender");
        mFields.add("cover");

        setRequest(createFacebookRequest());
    }

    @Override
    public GraphRequest createFacebookRequest() {

        //Parameters
        Bundle parameters = new Bundle();
        StringBuilder fields = new StringBuilder();

        for (int i = 0; i < mFields.size(); i++) {
            fields.append(mFields.get(i));
            if (i < mFields.size() - 1)
                fields.append(",");
        }

        parameters.putString("fields", fields.toString());
        // The uid forms the whole path, so ME_UID requests /me.
        return new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + mUid, parameters, HttpMethod.GET, null);
    }

    @Override
    protected Class<FBGsonUserModel> getGsonModelClass() {
        return FBGsonUserModel.class;
    }

    @Override
    protected FBResponseGetUser createResponseClassInstance(FBGsonUserModel gsonModel) {
        return new FBResponseGetUser(this, gsonModel);
    }
}
