/*
 * Builds the title and body text for the notification shown after a sync, choosing between a
 * new-matches message and a contact-updates message. buildMatchNotification is the entry point: a
 * non-empty new-matched list wins, and activeNetworks is then copied into an ArrayList, so it must
 * be non-null; otherwise updates is force-unwrapped and must be non-null. Both builders fill
 * localized strings from the Context and name only the first contact's first name plus a count of
 * the others. findCommonUpdateType serves the updates path by reading each contact's update holder
 * from its metadata header. The object keeps no state, so its methods can be called in any order.
 */
package com.dormezo.sync.sync_engine

import android.content.Context

import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.NamesHelper

object SyncNotifications {
    /**
     * Plain holder for the two strings; title stays null when the updates collection is empty.
     */
    class NotificationContent {
        var title: String? = null
        var text: String? = null
    }

    /*
     * - if there's new-matched -> display new-matched notification
     * - else display updates notification
     */
    fun buildMatchNotification(newMatched: List<SyncContactHolder>?, updates: Collection<SyncContactHolder>?, activeNetworks: Collection<SocialNetwork>?, context: Context): NotificationContent =
        if (newMatched != null && newMatched.isNotEmpty()) buildNewMatchedNotification(newMatched, ArrayList(activeNetworks), context)
        else buildUpdatesNotification(updates!!, context)

    /*
     * Possible cases:
     * 1- 1 new match (1 network)
     * 2- several new matches (1 network)
     * 3- 1 new match (other network count)
     * 4- several new matches (other network count)
     */
    fun buildNewMatchedNotification(newMatched: List<SyncContactHolder>, activeNetworks: List<SocialNetwork>, context: Context): NotificationContent {
        val notificationContent = NotificationContent()

        // newMatched must be non-empty because newMatched[0] is read in every branch; with 3
        // matches the title gets the first contact's first name and 2 as the number of others.
        val newMatchesCount = newMatched.size

        // Only exactly one active network is named in the title; zero or several networks both
        // fall to the multiple-networks strings.
        if (activeNetworks.size == 1) {
            if (newMatchesCount == 1) {
                //case 1
                notificationContent.title = context.getString(R.string.new_match_for_one_network,
                    activeNetworks[0].getType().networkName,
                    NamesHelper.generateContactName(newMatched[0].contact.displayName).firstName
                )

            } else {
                //case 2
                notificationContent.title = context.getString(R.string.new_matches_for_one_network,
                    activeNetworks[0].getType().networkName,
                    NamesHelper.generateContactName(newMatched[0].contact.displayName).firstName,
                    newMatchesCount - 1
                )
            }
        } else { // active networks count is not 1
            if (newMatchesCount == 1) {
                //case 3
                notificationContent.title = context.getString(R.string.new_match_for_multiple_networks,
                    NamesHelper.generateContactName(newMatched[0].contact.displayName).firstName
                )

            } else {
                //case 4
                notificationContent.title = context.getString(R.string.new_matches_for_multiple_networks,
                    NamesHelper.generateContactName(newMatched[0].contact.displayName).firstName,
                    newMatchesCount - 1
                )
            }
        }

        // The body text is the same in all four cases; only the title varies.
        notificationContent.text = context.getString(R.string.sync_process_finished_with_new_matched_notification_content)

        return notificationContent
    }

    /*
     * Possible cases:
     * 1- 1 contact updated: the updated fields are listed
     * 2- several contacts updated, all with the same single field
     * 3- several contacts updated with different fields
     */
    fun buildUpdatesNotification(updatedContacts: Collection<SyncContactHolder>, context: Context): NotificationContent {
        val notificationContent = NotificationContent()
        // Text is set before the empty check so an empty collection still yields a body, with a
        // null title.
        notificationContent.text = context.getString(R.string.sync_process_finished_with_new_updates_notification_content)

        if (updatedContacts.isEmpty()) {
            return notificationContent
        }

        val updatesCount = updatedContacts.size
        // The first contact is whatever the collection's iterator yields first, so for an
        // unordered collection the contact named in the title is not fixed.
        val firstContact = updatedContacts.iterator().next()

        if (updatesCount == 1) { // only one contact updated
            val fieldsBuilder = StringBuilder()

            // Metadata is force-unwrapped, so a single updated contact without metadata throws;
            // field names are joined with a bare comma, so two updates give "first,second" with no
            // space.
            val fieldsUpdates = firstContact.contact.metadata!!.getHeader().getUpdatesHolder().getAllUpdates()
            val iterator = fieldsUpdates.iterator()
            while (iterator.hasNext()) {
                fieldsBuilder.append(context.getString(iterator.next().type.nameResId))

                if (iterator.hasNext()) {
                    fieldsBuilder.append(",")
                }
            }

            notificationContent.title = context.getString(R.string.one_contact_updated_with_fields,
                NamesHelper.generateContactName(firstContact.contact.displayName).firstName,
                fieldsBuilder.toString()
            )

            return notificationContent
        }

        // Reached only with two or more updated contacts.
        val sameUpdateType: SyncFieldType? = findCommonUpdateType(updatedContacts)

        if (sameUpdateType != null) { // all contacts were updated with same update type
            // Receives the count of other contacts as an Int and the shared field's localized
            // name.
            notificationContent.title = context.getString(R.string.many_contacts_updated_one_field,
                NamesHelper.generateContactName(firstContact.contact.displayName).firstName,
                updatesCount - 1,
                context.getString(sameUpdateType.getNameResId())
            )

            return notificationContent
        }

        // Here the remaining count is passed as a String, unlike the other titles, so this format
        // string needs a string placeholder for it.
        notificationContent.title = context.getString(R.string.many_contacts_updated_with_many_field,
            NamesHelper.generateContactName(firstContact.contact.displayName).firstName,
            (updatesCount - 1).toString()
        )

        return notificationContent
    }

    // null is returned unless every contact has exactly one updated field, and it's the same field for all of them
    fun findCommonUpdateType(updatedContacts: Collection<SyncContactHolder>): SyncFieldType? {
        // Holds the field type of the first contact; every later contact is compared against it.
        var sameUpdateType : SyncFieldType? = null

        val iterator = updatedContacts.iterator()
        while (iterator.hasNext()) {
            val syncContactHolder = iterator.next()

            // Both metadata and the updates list are force-unwrapped, so a contact missing either
            // throws instead of the method returning null.
            val fieldsUpdates = syncContactHolder.contact.metadata!!.getHeader().getUpdatesHolder().getAllUpdates()!!

            val updatesCount = fieldsUpdates.size
            // Example: contacts with updates [X] and [X] return X, while [X] and [X, Y] return
            // null at the second contact.
            if (updatesCount != 1) { // contact has no update or multiple fields updated
                return null
            }

            if (sameUpdateType == null) { // first contact
                // getType() is force-unwrapped only for the first contact; a later contact with a
                // null type just fails the != check and returns null.
                sameUpdateType = fieldsUpdates.iterator().next().getType()!!

            } else if (fieldsUpdates.iterator().next().getType() != sameUpdateType) { // a different field was updated
                return null
            }
        }

        // An empty collection returns null because the loop never runs.
        return sameUpdateType
    }
}
