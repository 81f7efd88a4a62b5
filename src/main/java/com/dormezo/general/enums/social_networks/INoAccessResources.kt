package com.dormezo.general.enums.social_networks

import androidx.annotation.DrawableRes

/**
 * TelegramNetworkResources implements this next to SocialNetworkResources and returns the same
 * drawable here as for networkLogoRounded.
 */
interface INoAccessResources {
    /**
     * Here should be only rounded icons (vector which are rounded like [SocialNetworkResources.networkLogoRounded])
     */
    val vectorDrawableIcon: Int
        @DrawableRes
        get
}
