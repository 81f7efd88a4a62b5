package com.dormezo.entities.network_entity

import com.dormezo.sn_managers.base.api.IManagerInfoProvider
import unnamed.NetworkSyncRunnable

/**
 * What the sync engine needs from a social network: its data source, the runnable that matches
 * its friends to contacts, its access token and when the user was last asked to log in again.
 */
abstract class NetworkLogic {
    abstract val dataSourceProvider: IManagerInfoProvider

    abstract fun getNetworkSyncRunnable(): NetworkSyncRunnable

    abstract val accessToken: String?

    abstract val lastReLoginNotificationDate: Long

    abstract fun saveLastReLoginNotificationDate(timeInMS: Long)

    /** A second logic synced along with this one (Google's other contacts), if any. */
    open val childLogic: NetworkLogic?
        get() = null
}
