/*
 * Typed response for the current-user request. It binds the model to LNGsonUserModel and the
 * request to LNRequestGetCurrentUser.
 */
package com.dormezo.sn_managers.ln.responses.custom;

import com.dormezo.sn_managers.ln.gson_models.LNGsonUserModel;
import com.dormezo.sn_managers.ln.requests.custom.LNRequestGetCurrentUser;
import com.dormezo.sn_managers.ln.responses.LNResponse;

public class LNResponseGetCurrentUser extends LNResponse<LNGsonUserModel, LNRequestGetCurrentUser> {
	
	/**
	 * The model is null when the body was empty or the request failed.
	 */
	public LNResponseGetCurrentUser(LNRequestGetCurrentUser lnRequestGetCurrentUser, LNGsonUserModel lnGsonUserModel) {
		super(lnRequestGetCurrentUser, lnGsonUserModel);
	}

}
