package com.dormezo.helpers

import com.dormezo.general.enums.social_networks.SocialNetworkType
import unnamed.SocialNetworkManagers

object SocialNetworkTypesHelper {

    /**
     * The networks the user can log in to, in declaration order: those with a registered manager.
     * GMAIL is left out, since its manager is the Google login itself.
     */
    fun getSupportedNetworks(): List<SocialNetworkType> = SocialNetworkType.entries.filter {
        it != SocialNetworkType.GMAIL && SocialNetworkManagers.getManager(it) != null
    }
}
