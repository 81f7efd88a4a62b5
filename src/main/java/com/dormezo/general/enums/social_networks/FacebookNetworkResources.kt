package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Facebook network resources object
 */
object FacebookNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val postSyncFragmentClass: Class<*>
        get() = com.dormezo.activities.post_sync.fragments.PostSyncFragmentFacebook::class.java

    override val nameResId: Int
        @StringRes
        get() = R.string.facebook

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.fragment_contact_matcher__search_facebook_match

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_facebook

    override val icon: Int
        @DrawableRes
        get() = R.drawable.match_facebook_button

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.small_match_facebook

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_facebook_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_facebook

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.ic_info_facebook_logo

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_facebook

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_facebook

    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_facebook_connected
}
