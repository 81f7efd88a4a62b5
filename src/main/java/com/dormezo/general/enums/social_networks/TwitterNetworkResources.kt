package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Twitter network resources object
 */
object TwitterNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val nameResId: Int
        @StringRes
        get() = R.string.twitter

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.twitter

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_twitter

    override val icon: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_twitter_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_twitter

    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_twitter_connected
}
