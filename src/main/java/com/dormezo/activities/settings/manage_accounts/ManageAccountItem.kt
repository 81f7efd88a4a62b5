/*
 * Two row kinds share a stable id: a network row uses its base type's ordinal, and the footer
 * always uses -1.
 */
package com.dormezo.activities.settings.manage_accounts

import com.dormezo.general.enums.social_networks.SocialNetworkType

sealed class ManageAccountItem(val itemId: Long) {
    data class SocialNetworkTypeItem(val item: SocialNetworkType) : ManageAccountItem(item.socialNetworkTypeBase.ordinal.toLong())
    data class FooterListItem(val text: String) : ManageAccountItem(-1L)
}
