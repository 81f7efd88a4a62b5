package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetPhotosByAlbumIdResponseModel;
import com.dormezo.sn_managers.fb.requests.custom.FBGetPhotosByAlbumIdRequest;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed album photos model with the request that produced it.
 */
public class FBGetPhotosByAlbumIdResponse extends FBResponse<FBGsonGetPhotosByAlbumIdResponseModel,FBGetPhotosByAlbumIdRequest>{

	public FBGetPhotosByAlbumIdResponse(FBGetPhotosByAlbumIdRequest request, FBGsonGetPhotosByAlbumIdResponseModel data) {
		super(request, data);
	}

}
