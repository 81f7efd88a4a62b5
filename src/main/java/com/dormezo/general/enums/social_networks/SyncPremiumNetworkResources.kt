package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Premium sync network resources object
 */
object SyncPremiumNetworkResources : SocialNetworkResources() {
    override val nameResId: Int
        @StringRes
        get() = R.string.premium_sync_network

    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.premium_sync_network

    override val networkColor: Int
        @ColorRes
        get() = R.color.premium_network_color

    override val icon: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.premium_sync

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.premium_sync
}
