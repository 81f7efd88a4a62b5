package com.dormezo.sn_managers.fb.responses.custom;

import com.dormezo.sn_managers.fb.gson_models.FBGsonGetFriendsResponseModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetFriends;
import com.dormezo.sn_managers.fb.responses.FBResponse;

import java.util.ArrayList;
import java.util.List;

public class FBResponseGetFriends extends FBResponse<FBGsonGetFriendsResponseModel,FBRequestGetFriends>{
	
	public FBResponseGetFriends(FBRequestGetFriends request, FBGsonGetFriendsResponseModel data) {
		super(request, data);
	}

	/**
	 * Returns a new list of friend uids in response order. It is empty when there is no data.
	 */
	public List<String> fetchFriendsIds(){
		List<String> friendsIds = new ArrayList<String>();
		FBGsonGetFriendsResponseModel data = getData();
		
		if(data != null){
			// Expects getFriends() to be non-null whenever data is present.
			for(FBGsonUserModel friend : data.getFriends()){
				friendsIds.add(friend.getUid());
			}
		}
		
		return friendsIds;
	}


}
