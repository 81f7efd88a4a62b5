/*
 * Turns a contact's matched social networks into avatar upload queue rows and writes them through
 * the avatar upload DAO. Both public entry points pass each match through buildQueueItem. It
 * returns null when there is no big photo URL, when the URL equals the previous one, when no data
 * source matches, or when no upload key is found. Surviving items are written with insertAll.
 */
package com.dormezo.job_task

import com.dormezo.db.DBProvider
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.SyncContactHolder
import unnamed.AvatarUploadItem
import unnamed.PhoneHelper

/**
 * Maps [Match] + [SyncContactHolder] into [AvatarUploadItem]
 * and stores them in the avatar upload queue.
 */
object AvatarUploadQueueManager {

    private fun buildQueueItem(
        syncContactHolder: SyncContactHolder,
        match: Match,
        previousImageUrl: String?
    ): AvatarUploadItem? {
        // A null or blank photo URL yields no item.
        val imageUrl = match.socialNetwork.bigPhoto?.url?.takeIf { !it.isNullOrBlank() } ?: return null
        // An unchanged photo URL means there is nothing new to upload, so the same avatar is not
        // queued again.
        if (imageUrl == previousImageUrl) return null

        // The network type string must parse as an integer and map to a DataSource. For example, a
        // non-numeric string or an unknown number drops the match.
        val sourceNum = match.networkType?.socialNetworkTypeStr?.toIntOrNull()?.let {
            DataSource.getBySourceNum(it)
        } ?: return null

        // For TELEGRAM, the upload key is the contact's first phone number, normalized. Other
        // networks use the network's user id. A missing or blank key drops the match.
        val sourceUid =
            if (match.networkType == SocialNetworkType.TELEGRAM) {
                syncContactHolder.contact.phones?.firstOrNull()?.phone?.number?.let {
                    PhoneHelper.normalizePhone(it, true)
                }
            } else {
                match.socialNetwork.uId
            }?.takeIf { it.isNotBlank() } ?: return null

        return AvatarUploadItem(
            contactId = syncContactHolder.contact.id,
            socialNetworkType = match.networkType!!.socialNetworkTypeStr,
            socialNetworkId = match.socialNetwork.uId,
            dataSourceNum = sourceNum.sourceNum,
            uploadKey = sourceUid,
            imageUrl = imageUrl,
            createdAt = System.currentTimeMillis()
        )
    }

    fun enqueueChangedMatches(syncContactHolder: SyncContactHolder) {
        val matches = syncContactHolder.matchedNetworks
        val entities = matches.mapNotNull { match ->
            val previousImageUrl = syncContactHolder.contact.metadata?.header?.matches
                ?.firstOrNull { it.networkType == match.networkType }
                ?.socialNetwork
                ?.bigPhoto
                ?.url
            buildQueueItem(syncContactHolder, match, previousImageUrl)
        }

        // When every match was dropped, the DAO is not called.
        if (entities.isNotEmpty()) {
            DBProvider.getInstance().getAvatarUploadDao().insertAll(entities)
        }
    }

    fun enqueueIfNeeded(
        syncContactHolder: SyncContactHolder,
        match: Match,
        previousImageUrl: String?
    ) {
        // A null item means nothing is inserted.
        val queueItem = buildQueueItem(syncContactHolder, match, previousImageUrl) ?: return
        DBProvider.getInstance().getAvatarUploadDao().insertAll(listOf(queueItem))
    }
}
