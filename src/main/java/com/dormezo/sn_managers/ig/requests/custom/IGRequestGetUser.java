/*
 * Fetches a single Instagram user by id from the users/{id} endpoint, parsed into the single-user
 * model and wrapped in IGResponseGetUser. It sends no pagination cursor.
 */
package com.dormezo.sn_managers.ig.requests.custom;

import com.dormezo.sn_managers.ig.gson_models.IGGsonSingleUserModel;
import com.dormezo.sn_managers.ig.requests.IGRequest;
import com.dormezo.sn_managers.ig.responses.custom.IGResponseGetUser;

import java.util.Locale;

public class IGRequestGetUser extends IGRequest<IGResponseGetUser, IGGsonSingleUserModel> {
    private static final String CODE_PATTERN = "users/%s";


    private final String mUserId;

    public IGRequestGetUser(String userId) {
        mUserId = userId;
    }

    @Override
    public String getCode() {
        // Example: userId "123" gives "users/123"; Locale.US keeps the formatting fixed, and a
        // null id gives "users/null".
        return String.format(Locale.US, CODE_PATTERN, mUserId);
    }

    @Override
    public Class<IGGsonSingleUserModel> getGsonModelClass() {
        return IGGsonSingleUserModel.class;
    }

    @Override
    public IGResponseGetUser createResponseClassInstance(IGGsonSingleUserModel gsonResponseModel) {
        return new IGResponseGetUser(this, gsonResponseModel);
    }
}
