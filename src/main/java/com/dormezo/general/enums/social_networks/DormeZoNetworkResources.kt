/*
 * Supplies the app's own entry among the network resource objects: the app name string, the
 * primary color, a rounded connected logo and a small match icon. It also overrides
 * getLoginFailedNotificationText, so that call never reaches the throwing
 * contactMatcherSearchTextResId getter.
 */
package com.dormezo.general.enums.social_networks

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * DormeZo network resources object
 */
object DormeZoNetworkResources : SocialNetworkResources() {
    override val contactMatcherSearchTextResId: Int
        get() = throw UnsupportedOperationException()

    override val icon: Int
        get() = throw UnsupportedOperationException()

    override val nameResId: Int
        @StringRes
        get() = R.string.app_name

    override val networkColor: Int
        @ColorRes
        get() = com.dormezo.syncmeapp.R.color.colorPrimary

    /**
     * Returns empty text without reading any resource, so it works even though the search text id
     * is unavailable for this object.
     */
    override fun getLoginFailedNotificationText(context: Context): String = ""

    override val networkLogoRounded: Int
        @DrawableRes
        get() = com.dormezo.syncmeapp.R.drawable.me_card_dormezo_connected

    override val smallMatchIconResId: Int
        @DrawableRes
        get() = com.dormezo.syncmeapp.R.drawable.small_match_dormezo

    /**
     * Throws when read, as do networkLogoBase and the other base-class icon getters this object
     * does not override.
     */
    override val syncContactsNetworkIcon: Int
        get() = throw UnsupportedOperationException()
}
