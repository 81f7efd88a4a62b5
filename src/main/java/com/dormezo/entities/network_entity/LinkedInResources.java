/*
 * Supplies the LINKEDIN constant's resource ids through NetworkResources, in the same shape as the
 * other networks except that it has no post-sync fragment and no friend invites.
 */
package com.dormezo.entities.network_entity;

import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;
import com.dormezo.syncmeapp.R;

public class LinkedInResources extends NetworkResources {

	@Override
	public int getNameResId() {
		return R.string.linkedin;
	}

	@Override
	public int getLoginFailedNotificationText() {
		return R.string.notification__failed_login_linkedin_title;
	}

	/**
	 * Null means there is no post-sync fragment class, so code that instantiates the returned
	 * class needs a null check.
	 */
	@Override
	public Class<? extends PostSyncFragmentBase> getPostSyncFragmentClass() {
		return null;
	}

	@Override
	public int getContactMatcherSearchImageResId() {
		return R.drawable.match_linkedin_button;
	}

	@Override
	public int getContactMatcherSearchTextResId() {
		return R.string.fragment_contact_matcher__search_linkedin_match;
	}

	@Override
	public int getSmallMatchIconResId() {
		return R.drawable.small_match_linkedin;
	}

	@Override
	public boolean isInviteFriendsAvailible() {
		return false;
	}

	@Override
	public int getBigIcon() {
		// Returns the same drawable as getSmallMatchIconResId, since invites are disabled for this
		// network.
		return R.drawable.small_match_linkedin;
	}

	@Override
	public int getSmallContactDetailsMatchIconResId() {
		return R.drawable.ic_info_in_logo;
	}
}
