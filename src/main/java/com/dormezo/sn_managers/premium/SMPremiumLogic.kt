package com.dormezo.sn_managers.premium

import com.dormezo.entities.network_entity.NetworkLogic
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import com.dormezo.sn_managers.premium.converters.SMPremiumUserToSocialNetworkConverter
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse
import unnamed.CallerNameProvider
import unnamed.NetworkSyncRunnable
import unnamed.PhoneContactMatcher
import unnamed.SocialNetworkManagers

/**
 * Premium sync: the photos the server found for the user's contacts, matched to them by phone
 * number. It needs no token and no re-login.
 */
class SMPremiumLogic : NetworkLogic() {
    override val dataSourceProvider: IManagerInfoProvider
        get() = PremiumSyncInfoProvider()

    override fun getNetworkSyncRunnable(): NetworkSyncRunnable {
        val dataSourceProvider = dataSourceProvider
        val matchers = ArrayList<CallerNameProvider>()
        matchers.add(PhoneContactMatcher(dataSourceProvider, dataSourceProvider.friends))
        return NetworkSyncRunnable(matchers, SocialNetworkType.SYNC_PREMIUM)
    }

    override val accessToken: String?
        get() = null

    /**
     * Premium sync never asks to log in again, so no date is kept.
     */
    override val lastReLoginNotificationDate: Long
        get() = 0L

    override fun saveLastReLoginNotificationDate(timeInMS: Long) {}

    private class PremiumSyncInfoProvider : IManagerInfoProvider {
        override fun getNetworkType() = SocialNetworkType.SYNC_PREMIUM

        override fun getFriends(): List<SocialNetwork> {
            SocialNetworkManagers.awaitPrefetchThreads(networkType)
            return SMPremiumUserToSocialNetworkConverter().convertFirst(PremiumSyncManager.getFriends())
        }

        override fun doBasicInfoForIDs(ids: HashMap<String, Int>, networksBasicObjects: Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>?): List<SocialNetwork>? = null
    }
}
