package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * LinkedIn network resources object
 */
object LinkedinNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val nameResId: Int
        @StringRes
        get() = R.string.linkedin

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.fragment_contact_matcher__search_linkedin_match

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_linkedin

    override val icon: Int
        @DrawableRes
        get() = R.drawable.match_linkedin_button

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.small_match_linkedin

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_linkedin_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_linkedin

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.ic_info_in_logo

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_linkedin

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_linkedin

    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_linkedin_connected
}
