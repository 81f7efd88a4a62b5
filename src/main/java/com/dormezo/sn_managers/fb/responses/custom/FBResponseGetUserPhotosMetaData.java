package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataWrapperModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserPhotosMetaData;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed photos wrapper model with the request that produced it.
 */
public class FBResponseGetUserPhotosMetaData extends FBResponse<FBGsonGetUserPhotosMetaDataWrapperModel,FBRequestGetUserPhotosMetaData>{

	public FBResponseGetUserPhotosMetaData(FBRequestGetUserPhotosMetaData request, FBGsonGetUserPhotosMetaDataWrapperModel data) {
		super(request, data);
	}

}
