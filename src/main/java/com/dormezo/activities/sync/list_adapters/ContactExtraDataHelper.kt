/*
 * Turns user selections into updated contacts and wrong-match records. convertContactsToExtraData
 * builds the per-contact state through reflection, and the UI then edits each active map.
 * retrieveMatchedContactList then applies each contact's differences and appends WrongMatchesDTO
 * entries to the list the caller passes in.
 */
package com.dormezo.activities.sync.list_adapters

import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.entities.WrongMatchType
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.lang.reflect.Constructor
import unnamed.Logger13

object ContactExtraDataHelper {

    /**
     * Records the contact's key and id together with the network's uId, its type string and the
     * dbValue of the wrong-match type.
     */
    private fun createWrongMatchEntity(contactEntity: SyncContactHolder, networkEntity: SocialNetwork, wrongMatchType: WrongMatchType): WrongMatchesDTO =
            WrongMatchesDTO(0, contactEntity.contact.contactKey, contactEntity.contact.id, networkEntity.uId, networkEntity.type.socialNetworkTypeStr, wrongMatchType.dbValue)

    /**
     * Sorts each snapshot network into one of three cases: removed (no active choice for its
     * type), replaced (a different active network) or kept. It returns null when nothing is
     * active, but the contact has still been changed and wrong matches have still been appended by
     * then.
     */
    private fun retrieveMatchedContact(contactExtraData: ContactExtraData, wrongMatchesList: MutableList<WrongMatchesDTO>): SyncContactHolder? {
        val contactEntity = contactExtraData.contactEntity
        val activeNetworksMap = contactExtraData.activeNetworksMap

        for (originalNetworkEntity in contactExtraData.originalMatchedNetworksCopy) {
            val networkType = originalNetworkEntity.type

            val selectedAsActive = activeNetworksMap[networkType]

            if (selectedAsActive == null) {
                //removed original (by user)
                contactEntity.removeMatchByNetworkType(networkType, originalNetworkEntity.uId)
                // A removal is logged as MANUAL or AUTOMATIC depending on the contact's
                // isMatchAdded flag.
                if (contactEntity.isMatchAdded()) { //Add Match
                    wrongMatchesList.add(createWrongMatchEntity(contactEntity, originalNetworkEntity, WrongMatchType.MANUAL))
                } else { //smart match
                    wrongMatchesList.add(createWrongMatchEntity(contactEntity, originalNetworkEntity, WrongMatchType.AUTOMATIC))
                }
            } else if (originalNetworkEntity != selectedAsActive) {

                //changed original
                contactEntity.removeMatchByNetworkType(networkType, originalNetworkEntity.uId)
                // The replacement becomes a MANUAL match, and the network it displaced is logged
                // as a MANUAL wrong match.
                contactEntity.addMatch(Match(selectedAsActive, selectedAsActive.type, MatchSource.MANUAL))

                wrongMatchesList.add(createWrongMatchEntity(contactEntity, originalNetworkEntity, WrongMatchType.MANUAL))

            } else { //correct match
                // A kept network is re-added only if it is missing from matchedNetworksMap;
                // confirmations in conflict mode count as MANUAL, those in matching mode as
                // AUTOMATIC.
                if (contactExtraData is ContactExtraDataForConflicts) {
                    if (!contactEntity.matchedNetworksMap.containsValue(selectedAsActive)) { //if not exist
                        contactEntity.addMatch(Match(selectedAsActive, selectedAsActive.type, MatchSource.MANUAL))
                    }

                } else {
                    if (!contactEntity.matchedNetworksMap.containsValue(selectedAsActive)) { //if not exist
                        contactEntity.addMatch(Match(selectedAsActive, selectedAsActive.type, MatchSource.AUTOMATIC))
                    }
                }
            }
        }

        // A second pass adds active choices whose type has no key in matchedMap, such as networks
        // the user picked that were never in the snapshot.
        for ((key, value) in activeNetworksMap) {
            if (!contactEntity.matchedMap.containsKey(key)) {
                contactEntity.addMatch(Match(value, key, MatchSource.MANUAL))
            }
        }

        return if (contactExtraData.getActiveNetworksCollection().isEmpty()) {
            null
        } else contactEntity

    }

    // Builds one instance of the given subclass per contact through its (SyncContactHolder) constructor
    fun convertContactsToExtraData(contactEntities: List<SyncContactHolder>, clazz: Class<out ContactExtraData>): ArrayList<ContactExtraData> {
        val list = ArrayList<ContactExtraData>()

        val constructor: Constructor<out ContactExtraData>

        try {
            // getConstructor finds only public constructors, so the subclass needs a public
            // (SyncContactHolder) constructor; otherwise an empty list is returned.
            constructor = clazz.getConstructor(SyncContactHolder::class.java)
        } catch (e: NoSuchMethodException) {
            FireBaseAnalytics.trackException("ContactExtraDataHelper:convertContactsToExtraData", e)
            Logger13.d(e)
            return list
        }

        for (contact in contactEntities) {
            try {
                // A contact whose constructor throws is logged and skipped, so the result can be
                // shorter than the input.
                val extraData = constructor.newInstance(contact)
                list.add(extraData)
            } catch (e: Exception) {
                FireBaseAnalytics.trackException("ContactExtraDataHelper:convertContactsToExtraData", e)
                Logger13.d(e)
            }

        }

        return list
    }

    /**
     * Output keeps the input order and leaves out null results; wrongMatchesList is only appended
     * to, never cleared.
     */
    fun retrieveMatchedContactList(contactsData: List<ContactExtraData>, wrongMatchesList: MutableList<WrongMatchesDTO>): List<SyncContactHolder> {
        val matchedContactList = ArrayList<SyncContactHolder>()

        for (item in contactsData) {
            val contactEntity = retrieveMatchedContact(item, wrongMatchesList)
            if (contactEntity != null) {
                matchedContactList.add(contactEntity)
            }
        }
        return matchedContactList
    }

}
