/*
 * Adds or removes a user-chosen match between a contact and a social network. Adding deletes any
 * wrong-match record for that network, clears the contact's cached images, records a MANUAL match,
 * may queue an avatar upload and then runs the contact updater. Removing drops the match and runs
 * the updater through ForwardingContactListener. It then stores a MANUAL wrong match, may send it
 * to the server, and clears the images.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.dormezo.adapters.SmartCloudSyncAdapter
import com.dormezo.db.DBProvider
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.device.update.ContactsUpdatersManager
import com.dormezo.entities.WrongMatchType
import com.dormezo.job_task.AvatarUploadQueueManager
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.ContactImage
import com.dormezo.utils.images.ContactImagesManager

class SyncMatchManager {

    private val contactImagesManager = ContactImagesManager

    @WorkerThread
    fun addManualMatch(syncContactHolder: SyncContactHolder, socialNetwork: SocialNetwork, listener: ContactsUpdatersManager.ContactUpdatesListener) {

        // Wrong matches are loaded grouped by contact URI, and the contact's own URI selects its
        // list.
        val wrongMatchesDbDTO = DBProvider.getInstance().getWrongMatchesDao().groupByUri(App.getInstance())
        val contactUri = ContactUriLookup.lookupContactUri(App.getInstance(), syncContactHolder.contact.getContactKey(), syncContactHolder.contact.getId())
        val wrongMatchesDTOS = wrongMatchesDbDTO[contactUri]
        if (wrongMatchesDTOS != null && wrongMatchesDTOS.isNotEmpty()) {
            // find returns only the first record for this network id, so at most one wrong match
            // is deleted per call.
            val wrongMatchesDTO = wrongMatchesDTOS.find { it.networkId == socialNetwork.uId }
            if (wrongMatchesDTO != null) {
                DBProvider.getInstance().getWrongMatchesDao().delete(wrongMatchesDTO)
            }
        }

        ContactImage.clearContactCachedImage(syncContactHolder.contact.getContactKey())
        this.contactImagesManager.deleteAllImagesForContact(syncContactHolder.contact.getContactKey())

        // The URL is read before the manual match is added, so it comes from the match of this
        // network type that the holder already had.
        val bigPhotoUrl = syncContactHolder.getMatchedNetworksMap()[socialNetwork.type]?.bigPhoto?.url

        val manualMatch = Match(socialNetwork, socialNetwork.type, MatchSource.MANUAL)
        syncContactHolder.addMatch(manualMatch)

        AvatarUploadQueueManager.enqueueIfNeeded(syncContactHolder, manualMatch, bigPhotoUrl)

        // The updater runs last, after the holder contains the new match; the listener is passed
        // unwrapped, so no photo cleanup happens on this path.
        ContactsUpdatersManager(syncContactHolder, listener).update()
    }

    fun removeManualMatch(syncContactHolder: SyncContactHolder, networkEntity: SocialNetwork, listener: ContactsUpdatersManager.ContactUpdatesListener?) {

        val networkId = networkEntity.uId
        syncContactHolder.removeMatchByNetworkType(networkEntity.type, networkId)

        // Wrapping the listener deletes the raw contact's photo when no matched networks remain; a
        // null listener is allowed here.
        ContactsUpdatersManager(syncContactHolder, ForwardingContactListener(listener)).update()

        // Without a network uId, no wrong match is recorded locally or remotely.
        if (networkId != null) {
            val wrongMatchesDTO = WrongMatchesDTO(0L,
                syncContactHolder.contact.getContactKey(),
                syncContactHolder.contact.getId(),
                networkId,
                networkEntity.type.socialNetworkTypeStr,
                WrongMatchType.MANUAL.dbValue)

            DBProvider.getInstance().getWrongMatchesDao().insert(wrongMatchesDTO)

            val socialNetworks = hashSetOf(networkEntity)
            // The local insert always happens, but the record goes to the server only for network
            // types allowed to send.
            if (networkEntity.type.isAllowedToSendToServer) {
                SmartCloudSyncAdapter.insertWrongMatches(listOf(wrongMatchesDTO))
            }
        }

        // Unlike in addManualMatch, the images are cleared after the updater has run.
        ContactImage.clearContactCachedImage(syncContactHolder.contact.getContactKey())
        this.contactImagesManager.deleteAllImagesForContact(syncContactHolder.contact.getContactKey())
    }

}
