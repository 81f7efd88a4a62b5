package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUser;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed user model with the request that produced it.
 */
public class FBResponseGetUser extends FBResponse<FBGsonUserModel,FBRequestGetUser>{

	public FBResponseGetUser(FBRequestGetUser request, FBGsonUserModel data) {
		super(request, data);
	}

}
