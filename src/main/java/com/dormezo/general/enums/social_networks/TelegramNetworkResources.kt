/*
 * Supplies every Telegram resource id that SocialNetworkResources asks for, including the optional
 * logos whose base getters throw, plus the vectorDrawableIcon required by INoAccessResources.
 * Because contactMatcherSearchTextResId resolves, the inherited getLoginFailedNotificationText
 * formats a failed-login title for Telegram instead of throwing. postSyncFragmentClass is not
 * overridden and stays null.
 */
package com.dormezo.general.enums.social_networks

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * Telegram network resources object
 */
object TelegramNetworkResources : SocialNetworkResources(), INoAccessResources {
    override val nameResId: Int
        @StringRes
        get() = R.string.telegram

    override val networkColor: Int
        @ColorRes
        get() = R.color.com_dormezo_activity_contact_details_bg_color_telegram

    /**
     * Uses the same string as nameResId, so the search text and the formatted failed-login title
     * both show the network's name.
     */
    override val contactMatcherSearchTextResId: Int
        @StringRes
        get() = R.string.telegram

    override val icon: Int
        @DrawableRes
        get() = R.drawable.telegram_icon

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = R.drawable.logo_telegram_without_bg

    override val syncContactsNetworkIcon: Int
        @DrawableRes
        get() = R.drawable.ic_facebook_black

    override val networkLogoRounded: Int
        @DrawableRes
        get() = R.drawable.me_card_telegram_connected

    override val networkLogoBase: Int
        @DrawableRes
        get() = R.drawable.logo_telegram

    /**
     * Uses the same drawable as smallMatchIconResId.
     */
    override val networkLogoIcon: Int
        @DrawableRes
        get() = R.drawable.logo_telegram_without_bg

    override val loginIconForNetworkChooserFragment: Int
        @DrawableRes
        get() = R.drawable.telegram_logo_text

    override val filledCircleIcon: Int
        @DrawableRes
        get() = R.drawable.ic_connect_circle_telegram

    /**
     * Reuses the networkLogoRounded drawable, which meets the rounded-icon rule stated on
     * INoAccessResources.
     */
    override val vectorDrawableIcon: Int
        @DrawableRes
        get() = R.drawable.me_card_telegram_connected
}
