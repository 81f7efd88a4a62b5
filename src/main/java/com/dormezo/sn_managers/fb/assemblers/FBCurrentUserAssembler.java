/*
 * Builds the current Facebook user from a two-part batch response: one entry with user details and
 * one with the big image. The constructor splits the batch, and assemble fills a single held
 * FBCurrentUser, so repeated calls refill and return the same object.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserImage;

public class FBCurrentUserAssembler extends FBUserDataAssembler<FBCurrentUser>
{
	private final FBResponseGetUser mUserDetailsResponse;
	private final FBResponseGetUserImage mBigImageResponse;
	private final FBCurrentUser mFBCurrentUser = new FBCurrentUser();

	public FBCurrentUserAssembler(FBBatchResponse fbCurrentUserBatch)
	{
		super();

		// Relies on batch order: index 0 must be the details response and index 1 the image
		// response. A batch with fewer than two entries throws here.
		mUserDetailsResponse = transformToFBResponse(fbCurrentUserBatch.getResponseList().get(0));
		mBigImageResponse = transformToFBResponse(fbCurrentUserBatch.getResponseList().get(1));
	}

	@Override
	public FBCurrentUser assemble()
	{
		assembleUserData(mFBCurrentUser, mUserDetailsResponse, mBigImageResponse);

		final FBGsonUserModel userDetails = mUserDetailsResponse.getData();
		if(userDetails != null)
		{
			mFBCurrentUser.setFriend(true);
			mFBCurrentUser.setEmail(userDetails.getEmail());
		}

		return mFBCurrentUser;
	}
}
