/*
 * Supplies the string and drawable resource ids that the FACEBOOK constant exposes through
 * NetworkResources, with PostSyncFragmentFacebook as its post-sync fragment class and friend
 * invites enabled.
 */
package com.dormezo.entities.network_entity;

import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;
import com.dormezo.activities.post_sync.fragments.PostSyncFragmentFacebook;
import com.dormezo.syncmeapp.R;

public class FacebookResources extends NetworkResources {

	@Override
	public int getNameResId() {
		return R.string.facebook;
	}


	@Override
	public int getLoginFailedNotificationText() {
		return R.string.notification__failed_login_facebook_title;
	}

	@Override
	public Class<? extends PostSyncFragmentBase> getPostSyncFragmentClass() {
		return PostSyncFragmentFacebook.class;
	}

	@Override
	public int getContactMatcherSearchImageResId() {
		return R.drawable.match_facebook_button;
	}

	@Override
	public int getContactMatcherSearchTextResId() {
		return R.string.fragment_contact_matcher__search_facebook_match;
	}

	@Override
	public int getSmallMatchIconResId() {
		return R.drawable.small_match_facebook;
	}

	/**
	 * Invites are enabled here, and getBigIcon returns the matching invite_via_facebook drawable
	 * rather than throwing as MeCardResources does.
	 */
	@Override
	public boolean isInviteFriendsAvailible() {
		return true;
	}

	@Override
	public int getBigIcon() {
		return R.drawable.invite_via_facebook;
	}

	/**
	 * Unlike getSmallMatchIconResId, this returns a separate logo drawable used for contact
	 * details.
	 */
	@Override
	public int getSmallContactDetailsMatchIconResId() {
		return R.drawable.ic_info_facebook_logo;
	}
}
