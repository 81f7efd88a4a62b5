/*
 * Builds friend users from a list of parsed user models plus a batch of image responses. The
 * constructor wraps each model in a user response and converts every image response. assemble then
 * pairs the two by position, merges each pair into a user, and marks that user as a friend with
 * its app-user flag.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserImage;

import java.util.ArrayList;
import java.util.List;

public class FBFriendsListAssembler extends FBUserDataAssembler<ArrayList<FBFriendUser>>
{
	public enum ImageType {SMALL, BIG}

	private List<FBResponseGetUser> mFBResponseGetUserList = new ArrayList<>();
	private List<FBResponseGetUserImage> mFBResponseGetUserImageList = new ArrayList<>();

	public FBFriendsListAssembler(List<FBGsonUserModel> friendsList, FBBatchResponse friendsListImages)
	{
		super();

		// A null friends list leaves no users, so assemble returns an empty list.
		if(friendsList != null)
		{
			for (FBGsonUserModel gsonFriend : friendsList)
			{
				FBResponseGetUser fbResponseGetUser = new FBResponseGetUser(null, gsonFriend);
				mFBResponseGetUserList.add(fbResponseGetUser);
			}
		}

		// Images are matched to friends by index. The image batch must therefore be non-null and
		// hold at least one response per friend, in the same order, or get throws in assemble.
		normalizeAdditionalDataBatch(friendsListImages);
	}

	private void normalizeAdditionalDataBatch(FBBatchResponse friendsListImagesBatch)
	{
		for (int index = 0; index < friendsListImagesBatch.getResponseList().size(); index++)
		{
			FBResponseGetUserImage fbImageResponse = transformToFBResponse(friendsListImagesBatch.getResponseList().get(index));
			mFBResponseGetUserImageList.add(fbImageResponse);
		}
	}

	@Override
	public ArrayList<FBFriendUser> assemble()
	{
		ArrayList<FBFriendUser> result = new ArrayList<>();

		for (int index = 0; index < mFBResponseGetUserList.size(); index++)
		{
			FBUser fbUser = new FBUser();
			assembleUserData(fbUser, mFBResponseGetUserList.get(index), mFBResponseGetUserImageList.get(index));

			FBFriendUser fbFriendUser = new FBFriendUser(fbUser);
			fbFriendUser.setFriend(true);
			fbFriendUser.setAppUser(mFBResponseGetUserList.get(index).getData().isAppUser());

			result.add(fbFriendUser);
		}

		return result;
	}
}
