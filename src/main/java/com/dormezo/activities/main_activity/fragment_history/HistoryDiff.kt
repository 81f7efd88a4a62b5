/*
 * Tells the RecyclerView differ how history rows match across list updates, whether their shown
 * contents changed, and which partial-rebind payloads to send. Identity is item type plus id.
 * Contact content checks compare the displayed fields, recent call ids, group size and membership
 * in the adapter's in-progress set. The payload list flags selection, progress, call count and
 * content changes, so a bound row can update only those parts.
 */
package com.dormezo.activities.main_activity.fragment_history

import androidx.recyclerview.widget.DiffUtil
import com.dormezo.caller_id.db.room.entity._id

internal class HistoryDiff(
    val adapter: ContactsAdapter,
) : DiffUtil.ItemCallback<HistoryListItem>() {
    /**
     * Type is checked too because ids come from different sources: a Header uses its time in
     * millis, so it must not match a Contact or banner sharing that number.
     */
    override fun areItemsTheSame(
        oldItem: HistoryListItem,
        newItem: HistoryListItem,
    ): Boolean = oldItem.itemType == newItem.itemType && oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: HistoryListItem,
        newItem: HistoryListItem,
    ): Boolean =
        // equal items always have the same contents
        oldItem == newItem || when {
            oldItem is HistoryListItem.Header && newItem is HistoryListItem.Header -> {
                // Header contents are same if they refer to the same time
                oldItem.calendar.timeInMillis == newItem.calendar.timeInMillis
            }

            // Both progress lookups read the adapter's current set, so this compares the two
            // entities' ids against the same state, not a stored past state.
            oldItem is HistoryListItem.Contact && newItem is HistoryListItem.Contact -> {
                val oldWrapper = oldItem.data
                val newWrapper = newItem.data

                // Compare the fields shown for the contact
                oldWrapper.name == newWrapper.name &&
                        oldWrapper.formattedDate == newWrapper.formattedDate &&
                        oldWrapper.formattedPhoneNumber == newWrapper.formattedPhoneNumber &&
                        oldWrapper.isStarred == newWrapper.isStarred &&
                        oldWrapper.phoneType == newWrapper.phoneType &&
                        oldWrapper.photoVersion == newWrapper.photoVersion &&
                        oldItem.recentCallsIds == newItem.recentCallsIds &&
                        // Progress state stored in adapter
                        (oldWrapper.contactIdEntity._id in adapter.contactsInProgress) ==
                        (newWrapper.contactIdEntity._id in adapter.contactsInProgress) &&
                        newItem.size == oldItem.size
            }

            else -> true
        }

    /**
     * DiffUtil calls this only for matched items whose contents differ, and a null result makes
     * the row rebind in full.
     */
    override fun getChangePayload(
        oldItem: HistoryListItem,
        newItem: HistoryListItem,
    ): Any? {
        // Headers and other non-contact items never get a payload.
        if (oldItem !is HistoryListItem.Contact || newItem !is HistoryListItem.Contact) {
            return null
        }
        val payloads = mutableListOf<Any>()

        val oldWrapper = oldItem.data
        val newWrapper = newItem.data

        // Check selection state change
        val oldSelected = oldWrapper.contactIdEntity._id in adapter.selectedContactIds
        val newSelected = newWrapper.contactIdEntity._id in adapter.selectedContactIds
        if (oldSelected != newSelected) {
            payloads.add(ContactPayload.SELECTION_CHANGED)
        }

        // Check progress state change
        val oldInProgress = oldWrapper.contactIdEntity._id in adapter.contactsInProgress
        val newInProgress = newWrapper.contactIdEntity._id in adapter.contactsInProgress
        if (oldInProgress != newInProgress) {
            payloads.add(ContactPayload.PROGRESS_CHANGED)
        }

        // Check call count change
        if (oldWrapper == newWrapper && oldItem.recentCallsIds != newItem.recentCallsIds) {
            // This is flagged only when the wrappers compare equal; for example, new calls plus a
            // new name yield CONTENT_CHANGED but not this flag.
            payloads.add(ContactPayload.CALL_COUNT_CHANGED)
        }

        // Check content change
        if (
            oldWrapper.name != newWrapper.name ||
            oldWrapper.formattedDate != newWrapper.formattedDate ||
            oldWrapper.formattedPhoneNumber != newWrapper.formattedPhoneNumber ||
            oldWrapper.isStarred != newWrapper.isStarred ||
            oldWrapper.phoneType != newWrapper.phoneType ||
            oldWrapper.photoVersion != newWrapper.photoVersion
        ) {
            payloads.add(ContactPayload.CONTENT_CHANGED)
        }

        // Several flags can go together; for example, selection and progress changing at once give
        // a two-element list.
        return if (payloads.isNotEmpty()) payloads else null
    }
}
