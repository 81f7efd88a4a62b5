package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotoByIdResponseModel;
import com.dormezo.sn_managers.fb.requests.custom.FBGetPhotoByIdRequest;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed photo model with the by-id request that produced it.
 */
public class FBGetPhotoByIdResponse extends FBResponse<FBGsonGetPhotoByIdResponseModel, FBGetPhotoByIdRequest>{

	public FBGetPhotoByIdResponse(FBGetPhotoByIdRequest request, FBGsonGetPhotoByIdResponseModel data) {
		super(request, data);
	}

}
