/*
 * Gathers a Facebook user's tagged photos, uploaded photos, statuses and check-ins from a
 * four-part batch response into one FBUserMultiData. The constructor casts each batch entry to its
 * expected response type by position. assemble then copies only the parts whose response and data
 * are present and leaves the rest unset.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;
import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.entities.FBUserMultiData;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.FBResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserCheckinsMetaData;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserPhotosMetaData;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserStatusMetaData;

public class FBUserMultiDataAssembler extends SMSNNetworkDataAssembler<FBUserMultiData>
{
	private FBResponseGetUserPhotosMetaData photosResponseTagged;
	private FBResponseGetUserPhotosMetaData photosResponseUploaded;
	private FBResponseGetUserStatusMetaData statusesResponse;
	private FBResponseGetUserCheckinsMetaData checkinsResponse;

	public FBUserMultiDataAssembler(FBBatchResponse fbBatchQueryResponse)
	{
		super();

		// The order is fixed: index 0 holds tagged photos, 1 uploaded photos, 2 statuses and 3
		// check-ins. A batch in another order fails the cast with ClassCastException, and a batch
		// with fewer than four entries throws on get.
		photosResponseTagged = (FBResponseGetUserPhotosMetaData) convertResponse(fbBatchQueryResponse.getResponseList().get(0));
		photosResponseUploaded = (FBResponseGetUserPhotosMetaData) convertResponse(fbBatchQueryResponse.getResponseList().get(1));
		statusesResponse = (FBResponseGetUserStatusMetaData) convertResponse(fbBatchQueryResponse.getResponseList().get(2));
		checkinsResponse = (FBResponseGetUserCheckinsMetaData) convertResponse(fbBatchQueryResponse.getResponseList().get(3));
	}

	/**
	 * This is only a cast. A null entry stays null, and assemble checks for that.
	 */
	private FBResponse convertResponse(SMResponse smResponse)
	{
		return (FBResponse) smResponse;
	}

	@Override
	public FBUserMultiData assemble()
	{
		final FBUserMultiData fbUserMultiData = new FBUserMultiData();
		// Photo lists sit one level deeper than statuses and check-ins, so three checks are needed
		// before the inner list is read.
		if(photosResponseTagged != null && photosResponseTagged.getData() != null && photosResponseTagged.getData().getData() != null)
			fbUserMultiData.setTaggedPhotos(photosResponseTagged.getData().getData());

		if(photosResponseUploaded != null && photosResponseUploaded.getData() != null && photosResponseUploaded.getData().getData() != null)
			fbUserMultiData.setUploadedPhotos(photosResponseUploaded.getData().getData());
		
		if(statusesResponse != null && statusesResponse.getData() != null)
			fbUserMultiData.setStatuses(statusesResponse.getData().getStatuses());
		
		if(checkinsResponse != null && checkinsResponse.getData() != null)
			fbUserMultiData.setCheckins(checkinsResponse.getData().getCheckins());
		
		return fbUserMultiData;
	}

}
