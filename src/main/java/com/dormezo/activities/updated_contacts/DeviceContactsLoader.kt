/*
 * Loads the saved contact keys in the background and turns them into a sorted list state.
 * doInBackground looks up each key in the view model's contact cache and builds a row with a
 * one-letter header and a stable id. It then sorts the rows and, if asked, puts the premium-sync
 * row first. onPostExecute publishes the result on the view model's liveData; a null result,
 * returned when the task is cancelled, is dropped.
 */
package com.dormezo.activities.updated_contacts

import android.annotation.SuppressLint
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.Locale
import unnamed.AsyncTaskEx
import unnamed.TextUtils3

class DeviceContactsLoader(
    private val keys: Set<String>, private val viewModel: CountryPickerViewModel, private val showPremiumSync: Boolean
) : AsyncTaskEx<Void, Void, CountryPickerViewModel.UpdatedContactsState?>() {

    private fun compareItems(
        d1: CountryPickerViewModel.ContactListItem, d2: CountryPickerViewModel.ContactListItem
    ): Int {
        val nameOrder = TextUtils3.compareStrings(d1.displayName, d2.displayName, true)
        // Equal names fall back to id, so the order is stable across reloads; for example, ids 3
        // and 7 always sort 3 then 7.
        return if (nameOrder != 0) nameOrder else d1.id.compareTo(d2.id)
    }

    @SuppressLint("MissingPermission")
    override fun doInBackground(vararg params: Void?): CountryPickerViewModel.UpdatedContactsState? {
        val sortedList = ArrayList<CountryPickerViewModel.ContactListItem>(keys.size)

        val locale = Locale.getDefault()
        for (key in keys) {
            // Keys whose contact is no longer found are skipped, so the list can be shorter than
            // keys.
            val deviceContact = viewModel.contactCache.findContactByKey(key, false) ?: continue

            val displayName = deviceContact.displayName
            val header = if (displayName.isNullOrEmpty()) {
                ""
            } else {
                // The header is the first character upper-cased in the default locale, for example
                // "anna" gives "A"; null or empty names get an empty header.
                displayName.substring(0, 1).uppercase(locale)
            }

            val item = CountryPickerViewModel.ContactListItem(CountryPickerViewModel.ItemType.CONTACT, header, deviceContact)
            // Reuses the id from earlier loads; a key seen for the first time takes the next
            // counter value.
            item.id = viewModel.contactIds.getOrPut(key) { viewModel.nextId.getAndIncrement() }

            sortedList.add(item)
        }
        if (isCancelled) return null

        if (sortedList.isEmpty()) {
            return CountryPickerViewModel.UpdatedContactsState.Empty
        }
        sortedList.sortWith { d1, d2 -> compareItems(d1, d2) }

        // Counted before the premium row is added, so updatedContactsCount leaves it out; 4
        // contacts give a 5-row list with a count of 4.
        val contactsSize = sortedList.size
        if (showPremiumSync) {
            sortedList.add(0, CountryPickerViewModel.ContactListItem(CountryPickerViewModel.ItemType.PREMIUM_SYNC, "", null))
            return CountryPickerViewModel.UpdatedContactsState.Content(sortedList, contactsSize, true)
        }
        return CountryPickerViewModel.UpdatedContactsState.Content(sortedList, contactsSize, false)
    }

    override fun onPostExecute(result: CountryPickerViewModel.UpdatedContactsState?) {
        super.onPostExecute(result)
        if (result != null) {
            viewModel.liveData.value = result
        }
    }
}
