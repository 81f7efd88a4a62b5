/*
 * Binds the generic IG response to the get-friends request and its multiple-users Gson model, so
 * callers get typed friend data; the constructor passes both straight to IGResponse.
 */
package com.dormezo.sn_managers.ig.responses.custom;

import com.dormezo.sn_managers.ig.gson_models.IGGsonMultipleUsersModel;
import com.dormezo.sn_managers.ig.requests.custom.IGRequestGetFriends;
import com.dormezo.sn_managers.ig.responses.IGResponse;

/**
 * IG response for getting IG user friends
 */
public class IGResponseGetFriends extends IGResponse<IGGsonMultipleUsersModel, IGRequestGetFriends> {
    public IGResponseGetFriends(final IGRequestGetFriends request, final IGGsonMultipleUsersModel responseData) {
        super(request, responseData);
    }
}
