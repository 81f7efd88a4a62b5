/*
 * Builds a new UserInfo that copies only the given user's first name, last name and email, so no
 * other field of the input reaches the request.
 */
package com.dormezo.entities.request;

import com.dormezo.general.user.UserInfo;

public class UpdateUserRequestEntity extends JSONRequestEntity {
	private final UserInfo mUser;

	public UpdateUserRequestEntity(UserInfo user) {
		mUser = new UserInfo();
		mUser.setFirstName(user.getFirstName());
		mUser.setLastName(user.getLastName());
		mUser.setEmail(user.getEmail());
	}

	public UserInfo getUser() {
		return mUser;
	}
}
