/*
 * Ranks a given friend list by interaction on photo metadata fetched for "me". The constructor
 * indexes friends by uid. calculateBestFriends fetches one batch through getMetaData, and
 * fillPointsForPhotos adds points per tag, comment and like into a shared uid-to-points map via
 * addScoreToMap. That map is then sorted by value and filtered back to known friends. The points
 * map is never cleared, so calling calculateBestFriends twice on one instance adds the second
 * run's points onto the first.
 */
package com.dormezo.sn_managers.fb.helpers;

import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonFromModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetUserPhotosMetaDataModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonIdNameModel;
import com.dormezo.sn_managers.fb.limitations.FBRequestManager;
import com.dormezo.sn_managers.fb.requests.FBBatchRequest;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetUserPhotosMetaData;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetUserPhotosMetaData;
import com.dormezo.tools.CollectionUtil;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FBBestFriendsCalculator {
	/**
	 * Holds the accumulated score per user id; every id seen on a photo gets an entry, including
	 * non-friends, which are dropped only when results are built.
	 */
	private HashMap<String, Integer> mUidToPointsMap;
	private HashMap<String, FBFriendUser> mFriendsMap;
	
	private static final int FEED_POSTS_COUNT = 100;
	private static final int PHOTOS_COUNT = 200;
	
	public FBBestFriendsCalculator(List<FBFriendUser> friends) {
		mUidToPointsMap = new HashMap<>();
		mFriendsMap = new HashMap<>();

		// If two friends share a uid, the later one replaces the earlier in the map.
		for (FBFriendUser friend : friends)
			mFriendsMap.put(friend.getUid(), friend);
	}
	
	public ArrayList<FBFriendUser> calculateBestFriends() {
		ArrayList<FBFriendUser> bestFriends = new ArrayList<>();
		
		try {
			// Only the first response of the batch is read, because getMetaData adds exactly one
			// request while PHOTOS_COUNT is positive.
			FBResponseGetUserPhotosMetaData photosMetaDataResponse = (FBResponseGetUserPhotosMetaData) (Object) getMetaData().getResponseList().get(0);

			fillPointsForPhotos(photosMetaDataResponse);
			
			// The order of the result comes from the key order of the map that sortByValue
			// returns.
			Set<String> bestFriendsUids = CollectionUtil.sortByValue(mUidToPointsMap).keySet();
			
			for (String bestFriendUid : bestFriendsUids) {
				// Ids that scored but are not in the given friend list are skipped.
				if (mFriendsMap.containsKey(bestFriendUid))
					bestFriends.add(mFriendsMap.get(bestFriendUid));
			}
			
		} catch (Exception e) {
			// Any failure is logged instead of thrown, and the caller gets whatever friends were
			// added before it happened.
			Logger.logException(e);
		}
		
		return bestFriends;
	}
	
	/** +1 for each liker of a photo, +2 for each commenter, and for tagged users +3 when at most 4 are tagged, +1 when at most 10 */
	private void fillPointsForPhotos(FBResponseGetUserPhotosMetaData photosMetaDataResponse) {
		// A missing response or missing data adds no points and is not treated as an error.
		if (photosMetaDataResponse == null || photosMetaDataResponse.getData() == null || photosMetaDataResponse.getData().getData() == null)
			return;
		
		for (FBGsonGetUserPhotosMetaDataModel photo : photosMetaDataResponse.getData().getData()) {
			if (photo == null)
				continue;
			
			if (photo.getTaggedUsers() != null && photo.getTaggedUsers().getData() != null) {
				int points;
				
				// For example, a photo with 3 tags gives each tagged user 3 points, a photo with 7
				// tags gives each 1, and a photo with 12 tags gives each 0.
				if (photo.getTaggedUsers().getData().size() <= 4)
					points = 3;
				else if (photo.getTaggedUsers().getData().size() <= 10)
					points = 1;
				else
					points = 0;
				
				// Even at 0 points, each tagged id is still recorded, so users tagged only in
				// crowded photos still appear in the result with a score of 0.
				for (FBGsonIdNameModel taggedFriend : photo.getTaggedUsers().getData()) {
					if (taggedFriend == null || taggedFriend.getId() == null)
						continue;
					
					addScoreToMap(taggedFriend.getId(), points);
				}
			}
			
			if (photo.getComments() != null && photo.getComments().getFrom() != null) {
				for (FBGsonFromModel comment : photo.getComments().getFrom()) {
					if (comment == null || comment.getCommentor() == null || comment.getCommentor().getId() == null)
						continue;
					
					// Each comment counts separately, so someone who comments twice and likes once
					// on one photo gains 2+2+1 = 5.
					addScoreToMap(comment.getCommentor().getId(), 2);
				}
			}
			
			if (photo.getLikers() != null && photo.getLikers().getData() != null) {
				for (FBGsonIdNameModel liker : photo.getLikers().getData()) {
					if (liker == null || liker.getId() == null)
						continue;
					
					addScoreToMap(liker.getId(), 1);
				}
			}
		}
	}
	
	private void addScoreToMap(String uid, int score) {
		Integer currentScore = mUidToPointsMap.get(uid);
		
		// The first score for an id starts its entry, and later scores add to it.
		if (currentScore != null)
			mUidToPointsMap.put(uid, currentScore + score);
		else
			mUidToPointsMap.put(uid, score);
	}
	
	private FBBatchResponse getMetaData() {
		FBBatchRequest batch = new FBBatchRequest();

		// The single request asks for PHOTOS_COUNT metadata entries for "me" with the TAGGED type;
		// calculateBestFriends relies on it being the first response.
		if (PHOTOS_COUNT > 0)
			batch.addRequest(new FBRequestGetUserPhotosMetaData("me", PHOTOS_COUNT, 0, FBRequestGetUserPhotosMetaData.FBPhotoMetaDataType.TAGGED));
		
		return FBRequestManager.INSTANCE.executeBatchAndWait(batch);
	}
}
