/*
 * Maps Odnoklassniki to its name string, contact details background color and rounded connected
 * logo for SocialNetworkResources callers. The search text, icon, small match icon and sync icon
 * getters throw, as do the base logos this object does not override.
 */
package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Odnoklassniki network resources object
 */
object OdnoklassnikiNetworkResources : SocialNetworkResources() {
    /**
     * Since this throws, getLoginFailedNotificationText also throws for this network.
     */
    override val contactMatcherSearchTextResId: Int
        get() = throw UnsupportedOperationException()

    override val icon: Int
        get() = throw UnsupportedOperationException()

    override val nameResId: Int
        @StringRes
        get() = R.string.odnoklassniki

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_odnoklassniki

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_odnoklassniki_connected

    override val smallMatchIconResId: Int
        get() = throw UnsupportedOperationException()

    override val syncContactsNetworkIcon: Int
        get() = throw UnsupportedOperationException()
}
