/*
 * Supplies the VK constant's resource ids through NetworkResources in the same way as
 * FacebookResources, with PostSyncFragmentVK as its post-sync fragment class and friend invites
 * enabled.
 */
package com.dormezo.entities.network_entity;

import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;
import com.dormezo.activities.post_sync.fragments.PostSyncFragmentVK;
import com.dormezo.syncmeapp.R;

public class VKResources extends NetworkResources {

	@Override
	public int getNameResId() {
		return R.string.vk;
	}

	@Override
	public int getLoginFailedNotificationText() {
		return R.string.notification__failed_login_vk_title;
	}

	@Override
	public Class<? extends PostSyncFragmentBase> getPostSyncFragmentClass() {
		return PostSyncFragmentVK.class;
	}

	@Override
	public int getContactMatcherSearchImageResId() {
		return R.drawable.match_vk_button;
	}

	@Override
	public int getContactMatcherSearchTextResId() {
		return R.string.fragment_contact_matcher__search_vk_match;
	}

	@Override
	public int getSmallMatchIconResId() {
		return R.drawable.small_match_vk;
	}

	/**
	 * Invites are enabled, which matches getBigIcon returning the invite_via_vk drawable.
	 */
	@Override
	public boolean isInviteFriendsAvailible() {
		return true;
	}

	@Override
	public int getBigIcon() {
		return R.drawable.invite_via_vk;
	}

	@Override
	public int getSmallContactDetailsMatchIconResId() {
		return R.drawable.ic_info_vk_logo;
	}

	
	
}
