/*
 * Abstract per-network lookup of Android resource ids, a post-sync fragment class and an invite
 * flag. Most NetworkType constants hold one subclass instance, so callers read these values
 * without branching on the network; GOOGLE_PLUS holds null.
 */
package com.dormezo.entities.network_entity;

import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;

public abstract class NetworkResources {

    public abstract int getNameResId();

    public abstract int getLoginFailedNotificationText();

    public abstract Class<? extends PostSyncFragmentBase> getPostSyncFragmentClass();

    public abstract int getContactMatcherSearchImageResId();

    public abstract int getContactMatcherSearchTextResId();

    public abstract int getSmallMatchIconResId();

    public abstract boolean isInviteFriendsAvailible();

    public abstract int getBigIcon();

    public abstract int getSmallContactDetailsMatchIconResId();
}
