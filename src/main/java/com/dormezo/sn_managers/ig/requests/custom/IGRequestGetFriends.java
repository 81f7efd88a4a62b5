/*
 * Requests one page of the accounts the logged-in user follows, from users/self/follows, parsed
 * into the multi-user model and wrapped in IGResponseGetFriends. The cursor given at construction
 * is added to the URL by IGRequestExecutor as &cursor=..., and a null or empty cursor fetches from
 * the start.
 */
package com.dormezo.sn_managers.ig.requests.custom;

import com.dormezo.sn_managers.ig.gson_models.IGGsonMultipleUsersModel;
import com.dormezo.sn_managers.ig.requests.IGRequest;
import com.dormezo.sn_managers.ig.responses.custom.IGResponseGetFriends;

public class IGRequestGetFriends extends IGRequest<IGResponseGetFriends, IGGsonMultipleUsersModel> {
    private static final String CODE_PATTERN = "users/self/follows";


    private final String mPaginationNextCursor;

    public IGRequestGetFriends(String paginationNextCursor) {
        mPaginationNextCursor = paginationNextCursor;
    }

    @Override
    public String getCode() {
        return CODE_PATTERN;
    }

    @Override
    public Class<IGGsonMultipleUsersModel> getGsonModelClass() {
        return IGGsonMultipleUsersModel.class;
    }

    @Override
    public String getPaginationNexCursor() {
        return mPaginationNextCursor;
    }

    @Override
    public IGResponseGetFriends createResponseClassInstance(IGGsonMultipleUsersModel gsonResponseModel) {
        return new IGResponseGetFriends(this, gsonResponseModel);
    }
}
