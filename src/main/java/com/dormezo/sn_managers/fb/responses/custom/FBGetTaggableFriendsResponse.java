package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetTaggableFriendsResponseModel;
import com.dormezo.sn_managers.fb.requests.custom.FBGetTaggableFriendsRequest;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed taggable friends model with the request that produced it.
 */
public class FBGetTaggableFriendsResponse
extends FBResponse<FBGsonGetTaggableFriendsResponseModel,FBGetTaggableFriendsRequest>{

	public FBGetTaggableFriendsResponse(FBGetTaggableFriendsRequest request,
			FBGsonGetTaggableFriendsResponseModel data) {
		super(request, data);
	}

}
