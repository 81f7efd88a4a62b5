/*
 * Builds header entries for Facebook friend search results from parsed user models alone, with no
 * image batch. Each model is wrapped in a user response. assemble then copies its details into a
 * user and records the app-user flag. Unlike the friends list, it sets no friend flag.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.entities.FBUserHeader;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUser;

import java.util.ArrayList;
import java.util.List;

public class FBSearchFriendsListAssembler extends FBUserDataAssembler<ArrayList<FBUserHeader>>
{
	public enum ImageType {SMALL, BIG}

	private List<FBResponseGetUser> mFBResponseGetUserList = new ArrayList<>();

	public FBSearchFriendsListAssembler(List<FBGsonUserModel> friendsList)
	{
		super();

		// A null list gives an empty result.
		if(friendsList != null)
		{
			for (FBGsonUserModel gsonFriend : friendsList)
			{
				FBResponseGetUser fbResponseGetUser = new FBResponseGetUser(null, gsonFriend);
				mFBResponseGetUserList.add(fbResponseGetUser);
			}
		}
	}

	@Override
	public ArrayList<FBUserHeader> assemble()
	{
		ArrayList<FBUserHeader> result = new ArrayList<>();

		for (int index = 0; index < mFBResponseGetUserList.size(); index++)
		{
			FBUser fbUser = new FBUser();
			// Only the details model is merged, because no image response exists for these
			// entries.
			assembleUserDetailsModel(fbUser, mFBResponseGetUserList.get(index).getData());

			FBFriendUser fbFriendUser = new FBFriendUser(fbUser);
			fbFriendUser.setAppUser(mFBResponseGetUserList.get(index).getData().isAppUser());

			result.add(fbFriendUser);
		}

		return result;
	}
}
