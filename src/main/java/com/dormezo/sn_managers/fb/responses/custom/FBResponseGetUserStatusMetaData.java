package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonUserGetStatusesWrapperModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserStatusMetaData;
import com.dormezo.sn_managers.fb.responses.FBResponse;

/**
 * Pairs the parsed statuses wrapper model with the request that produced it.
 */
public class FBResponseGetUserStatusMetaData extends FBResponse<FBGsonUserGetStatusesWrapperModel,FBRequestGetUserStatusMetaData>{
	public FBResponseGetUserStatusMetaData(FBRequestGetUserStatusMetaData request, FBGsonUserGetStatusesWrapperModel data) {
		super(request, data);
	}


}
