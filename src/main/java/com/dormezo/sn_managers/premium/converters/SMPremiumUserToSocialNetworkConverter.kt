/*
 * Maps a premium-sync friend into a SocialNetwork of type SYNC_PREMIUM, using its phone number
 * both as the record id and as its only mobile phone entry. Only the forward direction is
 * implemented.
 */
package com.dormezo.sn_managers.premium.converters

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.Phone
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.utils.types.PhoneTypeUtils
import unnamed.AbstractSocialNetworkConverter

class SMPremiumUserToSocialNetworkConverter : AbstractSocialNetworkConverter<PremiumSyncManager.SMPremiumFriend>(0L) {
    override fun convertFirst(input: PremiumSyncManager.SMPremiumFriend): SocialNetwork {
        val socialNetwork = SocialNetwork()

        // The phone number doubles as the id, so two friends with the same phone get the same id.
        socialNetwork.setId(input.phone)
        socialNetwork.type = SocialNetworkType.SYNC_PREMIUM

        val url = input.url
        // smallImageUrl is copied even when it is null or blank, while bigPhoto is only created
        // for a non-blank url.
        socialNetwork.smallImageUrl = input.url
        if (!url.isNullOrBlank()) {
            socialNetwork.bigPhoto = PhotoSyncField(true, DataSource.SM_PREMIUM, url)
        }
        socialNetwork.phones = listOf(PhoneSyncField(
                false,
                DataSource.SM_PREMIUM,
                Phone(input.phone, PhoneTypeUtils.PhoneType.MOBILE)
        ))
        socialNetwork.firstName = input.firstName
        socialNetwork.lastName = input.lastName
        socialNetwork.middleName = input.middleName

        return socialNetwork
    }

    override fun convertSecond(input: SocialNetwork): PremiumSyncManager.SMPremiumFriend {
        // The reverse direction throws on every call.
        throw UnsupportedOperationException("not in use")
    }
}
