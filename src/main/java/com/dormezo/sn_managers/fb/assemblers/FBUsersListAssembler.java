/*
 * Builds plain Facebook users from a batch of user responses and a batch of image responses paired
 * by position. Both batches are converted in the constructor. assemble merges each pair, and any
 * user whose merge throws is logged and skipped.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserImage;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.List;

public class FBUsersListAssembler extends FBUserDataAssembler<ArrayList<FBUser>>
{
	private List<FBResponseGetUser> mFBResponseGetUserList = new ArrayList<>();
	private List<FBResponseGetUserImage> mFBResponseGetUserImageList = new ArrayList<>();

	public FBUsersListAssembler(FBBatchResponse friendsListBatch, FBBatchResponse friendsListImagesBatch)
	{
		super();

		for (SMResponse rawResponse : friendsListBatch.getResponseList())
		{
			// Each entry must be a user response, or the cast throws and construction fails.
			FBResponseGetUser fbResponseGetUser = (FBResponseGetUser) transformToFBResponse(rawResponse);
			mFBResponseGetUserList.add(fbResponseGetUser);
		}
		normalizeAdditionalDataBatch(friendsListImagesBatch);
	}

	private void normalizeAdditionalDataBatch(FBBatchResponse friendsListImagesBatch)
	{
		for (int index = 0; index < friendsListImagesBatch.getResponseList().size(); index++)
		{
			FBResponseGetUserImage fbImageResponse= transformToFBResponse(friendsListImagesBatch.getResponseList().get(index));
			mFBResponseGetUserImageList.add(fbImageResponse);
		}
	}

	@Override
	public ArrayList<FBUser> assemble()
	{
		ArrayList<FBUser> result = new ArrayList<>();

		for (int index = 0; index < mFBResponseGetUserList.size(); index++)
		{
			// The image lookup is inside the try, so a shorter image batch drops the extra users
			// after logging them instead of failing the whole list. For example, 5 users and 3
			// images give at most 3 users.
			try
			{
				FBUser fbUser = new FBUser();
				assembleUserData(fbUser, mFBResponseGetUserList.get(index), mFBResponseGetUserImageList.get(index));

				result.add(fbUser);
			}catch (Exception e)
			{
				Logger.log(e);
			}
		}

		return result;
	}
}
