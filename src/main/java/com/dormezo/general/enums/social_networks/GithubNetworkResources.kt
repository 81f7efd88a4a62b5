/*
 * Provides GitHub's name, contact details background color and rounded connected logo as
 * SocialNetworkResources ids. The search text, icons and base optional logos throw
 * UnsupportedOperationException when read, so only those three ids can be used for this network.
 */
package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Github network resources object
 */
object GithubNetworkResources : SocialNetworkResources() {
    /**
     * Throwing here makes the inherited failed-login notification text throw too.
     */
    override val contactMatcherSearchTextResId: Int
        get() = throw UnsupportedOperationException()

    override val icon: Int
        get() = throw UnsupportedOperationException()

    override val nameResId: Int
        @StringRes
        get() = R.string.github

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_github

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_github_connected

    override val smallMatchIconResId: Int
        get() = throw UnsupportedOperationException()

    override val syncContactsNetworkIcon: Int
        get() = throw UnsupportedOperationException()
}
