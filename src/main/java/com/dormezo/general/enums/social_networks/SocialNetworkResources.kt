package com.dormezo.general.enums.social_networks

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

abstract class SocialNetworkResources {
    /**
     * Formats the failed-login title with the string behind contactMatcherSearchTextResId. It
     * therefore throws for any subclass whose getter for that id throws, unless the subclass
     * overrides this method as DormeZoNetworkResources does.
     */
    open fun getLoginFailedNotificationText(context: Context): String =
        context.resources.getString(R.string.notification__failed_login_title, contactMatcherSearchTextResId.let { context.resources.getString(it) })

    /**
     * The post-sync share screen (a PostSyncFragmentBase) of this network; null where the network has none.
     */
    open val postSyncFragmentClass: Class<*>?
        get() = null

    @get:StringRes
    abstract val nameResId: Int

    @get:StringRes
    abstract val contactMatcherSearchTextResId: Int

    @get:ColorRes
    abstract val networkColor: Int

    @get:DrawableRes
    abstract val icon: Int

    @get:DrawableRes
    abstract val smallMatchIconResId: Int

    /**
     * This is drawable for Sync Contacts screens for network icon
     */
    @get:DrawableRes
    open val syncContactsNetworkIcon: Int
        get() = throw UnsupportedOperationException("we do not have icon for $javaClass ")

    /**
     * Here should be only rounded icons
     */
    @get:DrawableRes
    abstract val networkLogoRounded: Int

    /**
     * The open icon getters from here down throw by default, naming the concrete class. A subclass
     * must override each one that callers read. TelegramNetworkResources overrides all of them.
     */
    @get:DrawableRes
    open val networkLogoBase: Int
        get() = throw UnsupportedOperationException("we do not have icon for $javaClass ")

    @get:DrawableRes
    open val networkLogoIcon: Int
        get() = throw UnsupportedOperationException("we do not have icon for $javaClass ")

    @get:DrawableRes
    open val loginIconForNetworkChooserFragment: Int
        get() = throw UnsupportedOperationException("we do not have icon for $javaClass ")

    /**
     * Here should be only white fill with rounded shape
     */
    @get:DrawableRes
    open val filledCircleIcon: Int
        get() = throw UnsupportedOperationException("we do not have icon for $javaClass ")
}
