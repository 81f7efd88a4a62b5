/*
 * Typed response for the connections request. It binds the model to LNGsonGetFriendsModel and the
 * request to LNRequestGetFriends.
 */
package com.dormezo.sn_managers.ln.responses.custom;

import com.dormezo.sn_managers.ln.gson_models.LNGsonGetFriendsModel;
import com.dormezo.sn_managers.ln.requests.custom.LNRequestGetFriends;
import com.dormezo.sn_managers.ln.responses.LNResponse;

public class LNResponseGetFriends extends LNResponse<LNGsonGetFriendsModel, LNRequestGetFriends> {
	
	/**
	 * The model is null when the body was empty or the request failed.
	 */
	public LNResponseGetFriends(LNRequestGetFriends lnRequestGetFriends, LNGsonGetFriendsModel lnGsonFriendsModel) {
		super(lnRequestGetFriends, lnGsonFriendsModel);
	}

}
