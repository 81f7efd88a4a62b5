package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetAlbumsResponseModel;
import com.dormezo.sn_managers.fb.requests.custom.FBGetMyAlbumsRequest;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed album model with the request that produced it.
 */
public class FBGetMyAlbumsResponse extends FBResponse<FBGsonGetAlbumsResponseModel, FBGetMyAlbumsRequest> {
    public FBGetMyAlbumsResponse(final FBGetMyAlbumsRequest request, final FBGsonGetAlbumsResponseModel data) {
        super(request, data);
    }
}
