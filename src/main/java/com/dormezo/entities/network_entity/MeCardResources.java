/*
 * Resources for the MECARD constant, filling only the name, small-match and contact-details icons.
 * The contact-matcher search and big-icon lookups throw UnsupportedOperationException, and the
 * login-failure text and post-sync fragment are empty values.
 */
package com.dormezo.entities.network_entity;

import com.edmodo.cropper.R;
import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;

public class MeCardResources extends NetworkResources {

    @Override
    public int getNameResId() {
        // This R is com.edmodo.cropper.R, while the drawables below name com.dormezo.syncmeapp.R
        // explicitly.
        return R.string.app_name;
    }

    @Override
    public int getLoginFailedNotificationText() {
        // Zero is not a valid Android resource id, so passing this value to a string lookup would
        // fail rather than show text.
        return 0;
    }

    @Override
    public Class<? extends PostSyncFragmentBase> getPostSyncFragmentClass() {
        return null;
    }

    @Override
    public int getContactMatcherSearchImageResId() {
        // This network cannot be used for contact-matcher search; asking for its resources throws
        // instead of returning an id.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getContactMatcherSearchTextResId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSmallMatchIconResId() {
        return com.dormezo.syncmeapp.R.drawable.small_match_dormezo;
    }

    @Override
    public boolean isInviteFriendsAvailible() {
        return false;
    }

    @Override
    public int getBigIcon() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSmallContactDetailsMatchIconResId() {
        return com.dormezo.syncmeapp.R.drawable.ic_info_dormezo_logo;
    }
}
