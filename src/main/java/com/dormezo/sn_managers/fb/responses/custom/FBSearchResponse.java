package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonSearchModel;
import com.dormezo.sn_managers.fb.requests.custom.FBSearchRequest;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed search model with its search request.
 */
public class FBSearchResponse extends FBResponse<FBGsonSearchModel, FBSearchRequest> {
    public FBSearchResponse(FBSearchRequest request, FBGsonSearchModel data) {
        super(request, data);
    }
}
