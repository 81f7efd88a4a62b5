package com.dormezo.profile

import unnamed.SocialNetworkLinkType
import unnamed.SocialNetworkWebPageDetails

/**
 * The web address of a social network profile: the network's own link handler builds it from the
 * profile's id, or the profile url the server sent is used. Null when neither gives one.
 */
class ProfileUrlProvider {
    fun getProfileUrl(socialNetwork: SocialNetworkWebPageDetails): String? =
        SocialNetworkLinkType.fromTypeStr(socialNetwork.socialNetworkTypeStr)?.handler?.buildUri(socialNetwork)?.toString()
            ?: socialNetwork.socialNetworkProfileUrl
}
