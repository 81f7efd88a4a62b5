/*
 * Requests the profile at the people/~ endpoint. getUri joins a fixed set of profile fields to it
 * through the shared URL builder. The base class parses the reply into an LNGsonUserModel wrapped
 * in an LNResponseGetCurrentUser.
 */
package com.dormezo.sn_managers.ln.requests.custom;

import com.dormezo.sn_managers.ln.gson_models.LNGsonUserModel;
import com.dormezo.sn_managers.ln.helpers.LNUrlBuilderHelper;
import com.dormezo.sn_managers.ln.requests.LNRequest;
import com.dormezo.sn_managers.ln.responses.custom.LNResponseGetCurrentUser;

import java.util.EnumSet;

public class LNRequestGetCurrentUser extends LNRequest<LNResponseGetCurrentUser, LNGsonUserModel> {

	private final String URI_GET_MY_PROFILE = "https://api.linkedin.com/v1/people/~";

	private final EnumSet<LNUrlBuilderHelper.LNProfileFields> mFields;

	public LNRequestGetCurrentUser() {
		super();

		// EnumSet keeps its own enum declaration order, so the order listed here does not affect
		// the set buildUrl receives.
		mFields = EnumSet.of(LNUrlBuilderHelper.LNProfileFields.FIRST_NAME,
		                     LNUrlBuilderHelper.LNProfileFields.LAST_NAME,
		                     LNUrlBuilderHelper.LNProfileFields.ID,
		                     LNUrlBuilderHelper.LNProfileFields.POSITIONS,
		                     LNUrlBuilderHelper.LNProfileFields.SITE_PROFILE_URL,
		                     LNUrlBuilderHelper.LNProfileFields.PICTURE_URL,
		                     LNUrlBuilderHelper.LNProfileFields.BIG_PICTURE_URL);
	}

	@Override
	protected Class<LNGsonUserModel> getGsonModelClass() {
		return LNGsonUserModel.class;
	}

	@Override
	protected String getUri() {
		// The field set is fixed in the constructor, so every call builds the same URL.
		return mLNUrlBuilderHelper.buildUrl(URI_GET_MY_PROFILE, mFields);
	}

	@Override
	protected LNResponseGetCurrentUser createResponseClassInstance(LNGsonUserModel model) {
		// Also called with a null model for empty bodies and LNRequestException failures.
		return new LNResponseGetCurrentUser(this, model);
	}
}
