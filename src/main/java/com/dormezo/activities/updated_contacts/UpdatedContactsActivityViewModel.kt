/*
 * Publishes to liveData the list of device contacts changed since the last recorded sync, with an
 * optional premium sync row pinned at the top. loadUpdatedContacts runs on the UI thread, either
 * unforced on each resume or forced by the repository change listener. It first adds or removes
 * the premium row in an already loaded list. Then, only when contact versions have advanced, it
 * cancels earlier work and runs one background task that filters, sorts and assigns ids. The
 * contactIds map keeps a contact's id the same across reloads, and onCleared stops the executor
 * and the listener.
 */
package com.dormezo.activities.updated_contacts

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.infra.BaseViewModel
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmecore.concurrency.BackgroundTask
import com.dormezo.syncmecore.concurrency.TaskExecutor
import contacts.SyncContactsRepository
import contacts.SyncContactsRepository.SyncChangeListener
import prefs.SyncPreferences
import strings.StringUtils
import lists.ListItems.ListItem
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * a [ViewModel] used to manage business logic and state of [UpdatedContactsActivity]
 */
internal class UpdatedContactsActivityViewModel(application: Application) : BaseViewModel(application) {

    enum class ItemType {
        CONTACT,
        PREMIUM_SYNC
    }

    /**
     * A list row; a PREMIUM_SYNC row has no contact and an empty header. generateId returns the id
     * already set on the item, so contact rows keep the id assigned from contactIds.
     */
    class ContactItem(itemType: ItemType, header: String, deviceContact: SyncDeviceContact?) : ListItem<SyncDeviceContact>(deviceContact, header, deviceContact?.displayName ?: "") {
        val itemType: ItemType = itemType
        val deviceContact: SyncDeviceContact? = deviceContact

        override fun generateId() = id
    }

    sealed class ListState {
        /**
         * updatedContactsCount counts only contact rows, and hasAddedPremiumSyncItem records
         * whether the premium row sits at index 0.
         */
        class Loaded(val items: ArrayList<ContactItem>, val updatedContactsCount: Int, private val hasAddedPremiumSyncItem: Boolean) : ListState() {
            fun hasPremiumSyncItem() = hasAddedPremiumSyncItem
        }

        data object Loading : ListState()
        data object Empty : ListState()
    }

    val liveData = MutableLiveData<ListState>()

    private val executor = TaskExecutor(1, 1, 60) // at most 1 thread running contact loading
    private val syncRepository: SyncContactsRepository = SyncContactsRepository
    /**
     * Repository changes always force a reload, unlike the unforced load run on resume.
     */
    private val syncListener: SyncChangeListener = SyncChangeListener { loadUpdatedContacts(true) }

    /**
     * Maps a contact key to an id that persists across reloads, with idCounter issuing the next
     * unused id.
     */
    private val contactIds = HashMap<String, Long>()
    private val idCounter = AtomicLong(0)
    /**
     * The highest repository version already loaded; starting at Long.MIN_VALUE lets the first
     * comparison pass.
     */
    private var lastSyncTime = Long.MIN_VALUE

    /**
     * load updated contacts
     */
    @UiThread
    private fun loadUpdatedContacts(forceFetch: Boolean) {
        // set the correct premium state
        var listState = liveData.value
        val isPremiumSyncAllowed = PremiumFeatures.isPremiumSyncAndUnlimitedPlanAllowedToBeShown // check if we are allowed to see the item view
        val isPremiumSync = isPremiumSyncAllowed && !PremiumFeatures.isUnlimitedPremium  // check we are allowed to see it and the user isn't unlimited premium yet
        // Only the premium row is adjusted, without refetching: a loaded list [A, B] becomes
        // [PREMIUM, A, B] once the user becomes eligible.
        if (listState is ListState.Loaded && listState.hasPremiumSyncItem() != isPremiumSync && listState.items.isNotEmpty()) { // we need to add/remove the premium sync item, if not at the correct state
            val items = ArrayList<ContactItem>(listState.items)
            if (isPremiumSync) {
                if (items.getOrNull(0)?.itemType != ItemType.PREMIUM_SYNC && items.size >= 0) {  // add the item
                    items.add(0, ContactItem(ItemType.PREMIUM_SYNC, "", null))
                }
            } else {
                if (items.size > 0 && items[0].itemType == ItemType.PREMIUM_SYNC) {  // remove the item
                    items.removeAt(0)
                }
            }
            listState = ListState.Loaded(items, listState.updatedContactsCount, isPremiumSync)
            liveData.value = listState
        }

        // After the first state exists, an unforced call stops here, so resuming keeps the current
        // list.
        if (listState != null && !forceFetch)
            return

        val syncTime = SyncPreferences.getLastSyncTime()

        // Without a recorded sync nothing counts as updated; pending tasks are cancelled so a late
        // result cannot replace Empty.
        if (syncTime == null) {
            executor.cancelAll(true)
            liveData.value = ListState.Empty
            return
        }

        // Loading is shown only on the first load; later reloads keep the old list visible until
        // new data arrives.
        if (listState == null)
            liveData.value = ListState.Loading

        // Example: contact versions 5 and 7 give 7, and if lastSyncTime is already 7 the call
        // returns without loading.
        val lastSyncDate: Long = Math.max(syncRepository.getSyncContactsVersion(), syncRepository.getDeviceContactsVersion())

        if (lastSyncDate <= lastSyncTime)
            return

        // Set before the task runs, so a repeat call with unchanged versions is skipped while this
        // load is still running.
        lastSyncTime = lastSyncDate

        // Only the newest task may publish, because a cancelled task returns null.
        executor.cancelAll(true)

        executor.execute(object : BackgroundTask<Void, Void, ListState>() {
            @SuppressLint("MissingPermission")
            override fun doInBackground(vararg voids: Void): ListState? {
                val deviceContacts = syncRepository.getUpdatedDeviceContacts(true)

                return if (deviceContacts.isNullOrEmpty())
                    ListState.Empty
                else {
                    val contactItems = ArrayList<ContactItem>(deviceContacts.size)
                    val currentLocal = Locale.getDefault()

                    for (deviceContact in deviceContacts) {
                        val metadata = deviceContact.metadata
                        val metadataHeader = metadata?.header

                        if (metadata != null && metadataHeader != null) {
                            // Example: with syncTime 1000, a dateUpdated of 1000 is kept, while
                            // 999 or 0 is skipped.
                            val dateUpdated: Long = metadataHeader.dateUpdated

                            //if it's a new contact with no update, skip over it because we treat updates only
                            if (dateUpdated <= 0L || dateUpdated < syncTime)
                                continue

                            val contactKey = deviceContact.contactKey ?: continue
                            // The header is the first character of the name, uppercased in the
                            // default locale, or empty when there is no name.
                            val startLetter = deviceContact.displayName?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase(currentLocal) ?: ""
                            val item = ContactItem(ItemType.CONTACT, startLetter, deviceContact)
                            item.id = contactIds.getOrPut(contactKey) { idCounter.getAndIncrement() } //always return the same ID for the DeviceContactKey
                            contactItems.add(item)
                        }
                    }

                    // Returning null makes onPostExecute leave liveData unchanged.
                    if (isCancelled)
                        null
                    else if (contactItems.isEmpty())
                        ListState.Empty
                    else {
                        // Names are compared ignoring case, and ties fall back to the stable id so
                        // equal names keep the same order across reloads.
                        contactItems.sortWith(Comparator { object1, object2 ->
                            var compare = StringUtils.compareIgnoreCase(object1.displayName, object2.displayName, true)
                            if (compare == 0)
                                compare = java.lang.Long.compare(object1.id, object2.id)
                            compare
                        })
                        // Counted before the premium row is inserted, so the count covers contacts
                        // only.
                        val totalCount: Int = contactItems.size
                        // isPremiumSync was read on the UI thread when the load started, not when
                        // the task finishes.
                        if (isPremiumSync) {
                            contactItems.add(0, ContactItem(ItemType.PREMIUM_SYNC, "", null))
                        }
                        ListState.Loaded(contactItems, totalCount, isPremiumSync)
                    }
                }
            }

            override fun onPostExecute(listState: ListState?) {
                super.onPostExecute(listState)

                if (listState != null) {
                    liveData.value = listState
                }
            }
        }, null)
    }

    /**
     * initialize this view model
     */
    fun init(lifecycle: Lifecycle) {
        // Each resume registers the sync listener and runs an unforced load.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                syncRepository.addListener(syncListener)
                loadUpdatedContacts(false)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()

        // Cancels running tasks and removes the listener so no further forced loads start.
        executor.shutdown(true, true)
        syncRepository.removeListener(syncListener)
    }

    companion object
}
