package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * VK network resources object
 */
object VKNetworkResources : SocialNetworkResources() {
    override val postSyncFragmentClass: Class<*>
        get() = com.dormezo.activities.post_sync.fragments.PostSyncFragmentVK::class.java

    override val nameResId: Int
        @StringRes
        get() = R.string.vk

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.fragment_contact_matcher__search_vk_match

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_vk

    override val icon: Int
        @DrawableRes
        get() = R.drawable.match_vk_button

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.small_match_vk

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_vk_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_vk

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.ic_info_vk_logo

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.logo_vk

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.logo_vk
}
