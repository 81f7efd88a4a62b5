/*
 * Binds the generic IG response to the get-user request and its single-user Gson model; the
 * constructor simply forwards both values to IGResponse.
 */
package com.dormezo.sn_managers.ig.responses.custom;

import com.dormezo.sn_managers.ig.gson_models.IGGsonSingleUserModel;
import com.dormezo.sn_managers.ig.requests.custom.IGRequestGetUser;
import com.dormezo.sn_managers.ig.responses.IGResponse;

/**
 * IG response for getting IG user
 */
public class IGResponseGetUser extends IGResponse<IGGsonSingleUserModel, IGRequestGetUser> {
    public IGResponseGetUser(final IGRequestGetUser request, final IGGsonSingleUserModel responseData) {
        super(request, responseData);
    }
}
