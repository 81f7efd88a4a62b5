package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonUserImageModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserImage;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed user image model with its request.
 */
public class FBResponseGetUserImage extends FBResponse<FBGsonUserImageModel,FBRequestGetUserImage>{

	public FBResponseGetUserImage(FBRequestGetUserImage request, FBGsonUserImageModel data) {
		super(request, data);
	}
}
