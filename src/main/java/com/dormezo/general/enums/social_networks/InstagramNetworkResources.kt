package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Instagram network resources object
 */
object InstagramNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val nameResId: Int
        @StringRes
        get() = R.string.instagram

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.instagram

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_instagram

    override val icon: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_instagram_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_instagram

    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_instagram_connected
}
