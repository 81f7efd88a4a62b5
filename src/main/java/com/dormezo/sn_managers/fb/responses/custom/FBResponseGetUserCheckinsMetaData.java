package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserCheckinsWrapperModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserCheckinsMetaData;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed checkins wrapper model with the request that produced it.
 */
public class FBResponseGetUserCheckinsMetaData extends FBResponse<FBGsonGetUserCheckinsWrapperModel,FBRequestGetUserCheckinsMetaData>{

	public FBResponseGetUserCheckinsMetaData(FBRequestGetUserCheckinsMetaData request, FBGsonGetUserCheckinsWrapperModel data) {
		super(request, data);
	}

}
