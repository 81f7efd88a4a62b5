/*
 * Builds tagged friends from two parallel model lists, one with small photos and one with big
 * photos, matched by index. Entries that are null, or whose small image is a silhouette, are
 * skipped. An entry is also skipped when the big-photo list has null at the same index.
 */
package com.dormezo.sn_managers.fb.assemblers;

import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;

import java.util.ArrayList;
import java.util.List;

public class FBTaggedFriendsListAssembler extends FBUserDataAssembler<ArrayList<FBFriendUser>>
{
	private List<FBGsonUserModel> mTaggedFBUsersWithSmallPhoto;
	private List<FBGsonUserModel> mTaggedFBUsersWithBigPhoto;

	public FBTaggedFriendsListAssembler(List<FBGsonUserModel> taggedFriendsWithSmallPhoto,
                                        List<FBGsonUserModel> taggedFriendsWithBigPhoto)
	{
		super();
		this.mTaggedFBUsersWithSmallPhoto = taggedFriendsWithSmallPhoto;
		this.mTaggedFBUsersWithBigPhoto = taggedFriendsWithBigPhoto;
	}

	@Override
	public ArrayList<FBFriendUser> assemble()
	{
		ArrayList<FBFriendUser> result = new ArrayList<>();

		// The small-photo list drives the loop, so the big-photo list must be at least as long.
		// For example, with [a, null, c] and [A, B, null], where neither a nor c is a silhouette,
		// only a is kept.
		for (int index = 0; index < mTaggedFBUsersWithSmallPhoto.size(); index++)
		{
			FBUser fbUser = new FBUser();

			FBGsonUserModel fbSmallUser = mTaggedFBUsersWithSmallPhoto.get(index);

			if(fbSmallUser != null && !fbSmallUser.getSmallImage().getData().isSilhouette())
			{
				assembleUserDetailsModel(fbUser, fbSmallUser);

				FBGsonUserModel fbBigUser = mTaggedFBUsersWithBigPhoto.get(index);
				if(fbBigUser != null)
				{
					fbUser.setBigImageUrl(fbBigUser.getSmallImage().getData().getImageUrl());
				}else continue;

				FBFriendUser fbFriendUser = new FBFriendUser(fbUser);
				fbFriendUser.setFriend(true);
				fbFriendUser.setAPILevel(-2);

				result.add(fbFriendUser);
			}
		}

		return result;
	}
}
