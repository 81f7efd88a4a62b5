/*
 * Compares a contact as stored on the device with the social networks matched to it, and records
 * in a ContactUpdatesHolder which fields to add, update, delete or flag as not allowed on the
 * device. The updates property drives the work: it resolves the raw contact id, then walks every
 * SyncFieldType. Single-valued types go through getBestValueFromNetworks and handleSingleField,
 * and collection types go through handleCollectionField. These helpers share the contactRawId
 * field and branch on PrefsStore.isUseOldSync. getAvatarUpdate is a separate entry point that
 * builds a holder with only a photo taken from one network.
 */
package com.dormezo.device.update

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.extractors.ISyncFieldCollectionExtractor
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor

import unnamed.ContactPhotoProvider
import unnamed.Logger13
import unnamed.PhotoNetworkPriorities
import unnamed.PrefsStore

class ContactUpdatesAnalyzer(private val syncContactHolder: SyncContactHolder) {

    /**
     * Set by the updates getter under the new sync. Under the new sync a value of 0 sends
     * address-book fields in handleSingleField to the add-new branch instead of the overwrite
     * branch.
     */
    private var contactRawId: Long = 0

    /**
     * Maps the four combinations of isAllowedToBeSavedInDevice on the device and network values
     * onto holder calls. Both allowed gives an update. Only the network value allowed gives an
     * add. Neither allowed records the network value as not allowed. Only the device value allowed
     * deletes it and records the network value as not allowed.
     */
    private fun addUpdate(currentSyncFieldValue: SyncField, bestNetworkValue: SyncField, contactUpdatesHolder: ContactUpdatesHolder) {
        if (currentSyncFieldValue.isAllowedToBeSavedInDevice && bestNetworkValue.isAllowedToBeSavedInDevice) {
                contactUpdatesHolder.addUpdate(bestNetworkValue)
            } else if (!currentSyncFieldValue.isAllowedToBeSavedInDevice && bestNetworkValue.isAllowedToBeSavedInDevice) {
                contactUpdatesHolder.addNew(bestNetworkValue)
            } else if (!currentSyncFieldValue.isAllowedToBeSavedInDevice && !bestNetworkValue.isAllowedToBeSavedInDevice) {
                contactUpdatesHolder.addNotAllowedField(bestNetworkValue)
            } else if (currentSyncFieldValue.isAllowedToBeSavedInDevice && !bestNetworkValue.isAllowedToBeSavedInDevice) {
                contactUpdatesHolder.addDelete(currentSyncFieldValue)
                contactUpdatesHolder.addNotAllowedField(bestNetworkValue)
            }
    }

    /**
     * Walks networkTypesByPriority in order and returns the first non-null value the extractor
     * gets from a matched network. Networks absent from the array are never asked, and null means
     * none yielded a value. For example, with priorities [A, B], where A is matched but yields
     * null and B yields a value, B's value is returned.
     */
    private fun <T : SyncField> getBestValueFromNetworks(matchedNetworks: HashMap<SocialNetworkType, SocialNetwork>, networkTypesByPriority: Array<SocialNetworkType>, extractor: ISyncFieldExtractor<T>): T? {
        for (networkType in networkTypesByPriority)
            matchedNetworks[networkType]?.let {
                val extractedValue = extractor.getValue(it)
                if (extractedValue != null)
                    return extractedValue
            }
        return null
    }

    private fun handleSingleField(contactUpdatesHolder: ContactUpdatesHolder, currentSyncFieldValue: SyncField?, bestNetworkValue: SyncField?) {
        // Nothing to do when neither side has a value; this guard is also what makes the !! below
        // hold when the device value is null.
        if (currentSyncFieldValue == null && bestNetworkValue == null)
            return

        // device doesn't have a value so add new
        if (currentSyncFieldValue == null) {
            if (bestNetworkValue!!.isAllowedToBeSavedInDevice)
                contactUpdatesHolder.addNew(bestNetworkValue)
            else
                contactUpdatesHolder.addNotAllowedField(bestNetworkValue)
        } else {
            // Address-book values are replaced only for overwrite types, and a missing network
            // value never deletes them.
            if (currentSyncFieldValue.dataSource === DataSource.ADDRESS_BOOK) {
                // Old sync, or new sync with a known raw contact id: the value is overwritten in
                // place, skipping sensitive types. A network value that may not be stored deletes
                // the device value instead.
                if (PrefsStore.isUseOldSync || contactRawId != 0L) {
                    if (bestNetworkValue != null && currentSyncFieldValue.type.details.isOverwrite && !currentSyncFieldValue.type.details.isSensitive) {

                        if (bestNetworkValue.isAllowedToBeSavedInDevice)
                            contactUpdatesHolder.addUpdate(bestNetworkValue)
                        else {
                            contactUpdatesHolder.addDelete(currentSyncFieldValue)
                            contactUpdatesHolder.addNotAllowedField(bestNetworkValue)
                        }
                    }
                } else {
                    // New sync without a raw contact id: the network value is added as a new entry
                    // rather than as an update, and only if it may be stored.
                    if (bestNetworkValue != null && bestNetworkValue.isAllowedToBeSavedInDevice && currentSyncFieldValue.type.details.isOverwrite)
                        contactUpdatesHolder.addNew(bestNetworkValue)
                }
            } else {
                // The device value came from a network, so once no network provides a value it is
                // deleted.
                if (bestNetworkValue == null)
                    contactUpdatesHolder.addDelete(currentSyncFieldValue)
                else {
                    when (currentSyncFieldValue.type) {
                        SyncFieldType.PHOTO -> {
                            // A device photo is left alone while any matched network's type name
                            // equals the photo's data source name; otherwise, for overwrite types,
                            // it goes through addUpdate.
                            val isAddedToMarkAsPrimaryMaybe = syncContactHolder.matchedNetworks.any { network -> network.networkType.name == currentSyncFieldValue.dataSource.name }
                            if (!isAddedToMarkAsPrimaryMaybe && currentSyncFieldValue.type.details.isOverwrite) {
                                addUpdate(currentSyncFieldValue, bestNetworkValue, contactUpdatesHolder)
                            }
                        }

                        else -> {
                            // Other types are rewritten when the values differ, or when they are
                            // equal but the best value now comes from a different source.
                            if (!currentSyncFieldValue.isEquals(bestNetworkValue)
                                    || currentSyncFieldValue.dataSource !== bestNetworkValue.dataSource) {
                                addUpdate(currentSyncFieldValue, bestNetworkValue, contactUpdatesHolder)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a holder with at most one photo update taken from the given network. The value is
     * added as an update without checking isAllowedToBeSavedInDevice. Any failure while creating
     * the extractor or reading the value is logged, and an empty holder is returned.
     */
    fun getAvatarUpdate(socialNetwork: SocialNetwork): ContactUpdatesHolder {
        val contactUpdatesHolder = ContactUpdatesHolder()
        try {
            val extractor = SyncFieldType.PHOTO.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>
            extractor.getValue(socialNetwork)?.let { contactUpdatesHolder.addUpdate(it) }
        } catch (e: Exception) {
            Logger13.logThrowable(e)
        }

        return contactUpdatesHolder
    }

    /**
     * Gathers every non-empty field that any matched network yields for the type, then reconciles
     * it with the device's fields using one of two strategies chosen by PrefsStore.isUseOldSync.
     * Both strategies read the device fields with !!, so a null from the extractor throws, and the
     * updates getter catches that.
     */
    private fun handleCollectionField(syncDeviceContact: SyncDeviceContact, matchedNetworks: HashMap<SocialNetworkType, SocialNetwork>, syncFieldType: SyncFieldType, contactUpdatesHolder: ContactUpdatesHolder) {
        val extractor = syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldCollectionExtractor<*>

        val netFields = ArrayList<SyncField>()
        for (net in matchedNetworks.values) {
            val syncFields = extractor.getValue(net)
            if (syncFields != null && syncFields.isNotEmpty()) {
                for (syncField in syncFields) {
                    if (!syncField.isDataEmpty)
                        netFields.add(syncField)
                }
            }
        }

        if (PrefsStore.isUseOldSync) {

            val deviceContactsFields = extractor.getValue(syncDeviceContact)!!

            // Working copy that is edited in place; the untouched deviceContactsFields list is
            // what gets deleted if the copy ends up empty.
            val deviceContactsFieldsOriginalCopy = ArrayList<SyncField>(deviceContactsFields)

            var isThereChanges = false

            // check if new items should be added
            for (netField in netFields) {
                // The size is read for each network field, so fields appended in earlier
                // iterations are matched against too.
                val contactFieldsSize = deviceContactsFieldsOriginalCopy.size
                if (contactFieldsSize > 0) {

                    var isMatched = false

                    // The first device entry that the network field beats, equals or loses to
                    // decides its fate, and the network field is consumed in each case. Beating
                    // replaces the entry if the value may be stored and the type is not sensitive.
                    // Equality replaces it under the rule below. Losing keeps the device entry.
                    for (i in 0 until contactFieldsSize) {
                        val currentDeviceField = deviceContactsFieldsOriginalCopy[i]

                        if (netField.isBetterThan(currentDeviceField)) {
                            if (netField.isAllowedToBeSavedInDevice && !syncFieldType.details.isSensitive) {
                                deviceContactsFieldsOriginalCopy[i] = netField
                                isThereChanges = true
                            }
                            isMatched = true
                            break
                        } else if (netField.isEquals(currentDeviceField)) {
                            // Equal values replace an address-book entry only for overwrite types,
                            // and replace a network-sourced entry only when the source changed;
                            // both cases need the network value to be storable.
                            if (currentDeviceField.dataSource === DataSource.ADDRESS_BOOK && syncFieldType.details.isOverwrite && netField.isAllowedToBeSavedInDevice || currentDeviceField.dataSource !== DataSource.ADDRESS_BOOK && currentDeviceField.dataSource !== netField.dataSource && netField.isAllowedToBeSavedInDevice) {
                                deviceContactsFieldsOriginalCopy[i] = netField
                                isThereChanges = true
                            }
                            isMatched = true
                            break
                        } else if (currentDeviceField.isBetterThan(netField)) {
                            isMatched = true
                            break
                        }
                    }

                    if (!isMatched) {
                        // its completely new
                        deviceContactsFieldsOriginalCopy.add(netField)
                        isThereChanges = true
                    }
                } else {
                    deviceContactsFieldsOriginalCopy.add(netField)
                    isThereChanges = true
                }
            }

            //check if need to remove items
            val deviceFieldsIterator = deviceContactsFieldsOriginalCopy.iterator()
            // Network-sourced entries that no network field equals are dropped; address-book
            // entries always survive this pass.
            while (deviceFieldsIterator.hasNext()) {
                val deviceField = deviceFieldsIterator.next()
                if (deviceField.dataSource !== DataSource.ADDRESS_BOOK) {
                    var isFound = false
                    for (net in netFields) {
                        if (net.isEquals(deviceField)) {
                            isFound = true
                            break
                        }
                    }
                    if (!isFound) {
                        deviceFieldsIterator.remove()
                        isThereChanges = true
                    }
                }
            }

            // there are some changes
            if (isThereChanges) {
                // we need to delete all fields from addressbook
                if (deviceContactsFieldsOriginalCopy.isEmpty()) {
                    // Example: the device held only [X] from a network that no longer provides it,
                    // and no network field arrived. The pass above removed X, so the whole
                    // original list is deleted.
                    contactUpdatesHolder.addCollectionToDelete(deviceContactsFields)
                } else {
                    val toUpdate = ArrayList<SyncField>()
                    val toUpdateButNotAllowed = ArrayList<SyncField>()
                    // The full resulting list is sent, including unchanged and address-book
                    // entries, split by whether each entry may be stored.
                    for (field in deviceContactsFieldsOriginalCopy) {
                        if (field.isAllowedToBeSavedInDevice)
                            toUpdate.add(field)
                        else
                            toUpdateButNotAllowed.add(field)
                    }

                    if (toUpdate.isNotEmpty())
                        contactUpdatesHolder.addUpdate(toUpdate)

                    if (toUpdateButNotAllowed.isNotEmpty())
                        contactUpdatesHolder.addNotAllowedToBeUpdatedCollections(toUpdateButNotAllowed)
                }
            }
        }else{

            val deviceContactAllowedFields = extractor.getValue(syncDeviceContact)!!

            // New sync: address-book entries are left out of the comparison and are never deleted
            // here.
            val cleanedDeviceContactFields = ArrayList<SyncField>()
            for(deviceField in deviceContactAllowedFields){
               if(deviceField.dataSource !== DataSource.ADDRESS_BOOK)
                   cleanedDeviceContactFields.add(deviceField)
            }


            // A change is any network field with no equal in the cleaned device list or, as
            // checked next, any cleaned device field with no equal among the network fields.
            var isThereChanges = false
            // changes exist once a network field is missing from the device fields
            for (netField in netFields) {

                var isFound = false

                for(deviceField in cleanedDeviceContactFields){
                    if (netField.isEquals(deviceField)) {
                        isFound = true
                    }
                }

                if(!isFound){
                    isThereChanges = true
                    break
                }
            }

            if (!isThereChanges)
                isThereChanges = cleanedDeviceContactFields.any { deviceField -> netFields.none { it.isEquals(deviceField) } }

            if (!isThereChanges)
                return

            // On a change, network-sourced entries are replaced wholesale: every network field is
            // written and every cleaned device field is deleted. Example: with cleaned [A] and
            // network [A2, B], where A2 equals A, B has no match. So [A2, B] is written, split by
            // storability, and [A] is deleted.
            if (netFields.isNotEmpty()) {
                val toUpdate = ArrayList<SyncField>()
                val toUpdateButNotAllowed = ArrayList<SyncField>()
                netFields.forEach { field ->
                    if (field.isAllowedToBeSavedInDevice)
                        toUpdate.add(field)
                    else
                        toUpdateButNotAllowed.add(field)
                }

                if (toUpdate.isNotEmpty())
                    contactUpdatesHolder.addUpdate(toUpdate)

                if (toUpdateButNotAllowed.isNotEmpty())
                    contactUpdatesHolder.addNotAllowedToBeUpdatedCollections(toUpdateButNotAllowed)
            }

            if (cleanedDeviceContactFields.isNotEmpty())
                contactUpdatesHolder.addCollectionToDelete(cleanedDeviceContactFields)
        }
    }

    /**
     * Recomputed on every access with a fresh holder. Under the new sync the raw id comes from the
     * contact or, when that is negative, from ContactPhotoProvider by contact id.
     */
    val updates: ContactUpdatesHolder
        get() {
            val contactUpdatesHolder = ContactUpdatesHolder()
            if (!PrefsStore.isUseOldSync) {
                var rawId = syncContactHolder.contact.rawContactId
                if(rawId < 0){
                    val contactId = syncContactHolder.contact.id
                    rawId = ContactPhotoProvider.getRawContactIdFor(contactId)
                }

                contactRawId = rawId
            }


            // An exception from any field type is logged and ends the loop, so the returned holder
            // holds only the types handled before it.
            try {

                val contact = syncContactHolder.contact

                // Writes contactRawId back into the contact. Under the old sync this is 0 unless
                // an earlier call under the new sync set it.
                contact.rawContactId = contactRawId
                for (syncFieldType in SyncFieldType.entries) {

                    if (!syncFieldType.details.isCollection) {

                        //get best network value
                        val extractor = syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>
                        val networkSyncFieldValue = getBestValueFromNetworks(syncContactHolder.matchedNetworksMap, PhotoNetworkPriorities.getPriorities(syncFieldType), extractor)

                        //fetch from contact
                        val currentContactSyncFieldValue = extractor.getValue(contact)

                        handleSingleField(contactUpdatesHolder, currentSyncFieldValue = currentContactSyncFieldValue, bestNetworkValue = networkSyncFieldValue)
                    } else {
                        handleCollectionField(contact, syncContactHolder.matchedNetworksMap, syncFieldType, contactUpdatesHolder)
                    }
                }
            } catch (e: Exception) {
                Logger13.logThrowable(e)
            }

            return contactUpdatesHolder
        }
}
