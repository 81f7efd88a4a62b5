package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Google network resources object
 */
object GooglePlusNetworkResources : SocialNetworkResources() {
    override val nameResId: Int
        @StringRes
        get() = R.string.google

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.google

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_googleplus

    override val icon: Int
        @DrawableRes
        get() = R.drawable.logo_google

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.logo_google

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_google_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_google

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.logo_google

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_google

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_google
}
