package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * TikTok network resources object
 */
object TikTokNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val nameResId: Int
        @StringRes
        get() = R.string.tiktok

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.tiktok

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_tiktok

    override val icon: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_tiktok_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_tiktok

    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_tiktok_connected
}
