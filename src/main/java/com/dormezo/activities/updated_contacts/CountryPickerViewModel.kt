/*
 * Holds the list of contacts saved as updated at the last sync and publishes it through liveData
 * as Loading, Empty or Content. fetchUpdates first brings the leading premium-sync row of existing
 * content in line with the current feature flags. When no state exists yet or a refetch is forced,
 * it then reads the saved contact keys and hands them to a DeviceContactsLoader, which posts its
 * result back. Loads start on each onResume once init is called, and on each address-book change
 * from the contact cache. contactIds and nextId are shared with the loader so that a contact keeps
 * the same row id across reloads.
 */
package com.dormezo.activities.updated_contacts

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AnimationTiming
import unnamed.BaseViewModel
import unnamed.ContactCache
import unnamed.FeatureFlags
import unnamed.LogCategory
import unnamed.Logger
import unnamed.PinnedHeaderHelper
import unnamed.PrefsStore

class CountryPickerViewModel(application: Application) : BaseViewModel(application) {
    enum class ItemType {CONTACT, PREMIUM_SYNC}

    /**
     * A list row; the premium-sync row has no contact, so its sort name falls back to an empty
     * string.
     */
    class ContactListItem(
        val itemType: ItemType, header: String, val deviceContact: SyncDeviceContact?
    ) : PinnedHeaderHelper.SortableItem<SyncDeviceContact>(
        deviceContact, header, (deviceContact?.displayName ?: "")
    ) {
        /**
         * Returns the id the loader assigns from contactIds, so a row id follows the contact key
         * rather than its list position.
         */
        override fun generateId(): Long = id
    }

    sealed class UpdatedContactsState {
        data object Loading : UpdatedContactsState()
        data object Empty : UpdatedContactsState()
        class Content(
            val items: ArrayList<ContactListItem>, val updatedContactsCount: Int, val hasAddedPremiumSyncItem: Boolean
        ) : UpdatedContactsState()
    }

    private fun withTag(text: String): String = "UpdatedContactsActivityViewModel: $text"

    companion object

    val liveData = MutableLiveData<UpdatedContactsState>()

    private val fetchThrottle = AnimationTiming(1, 1, 60)
    internal val contactCache = ContactCache.instance

    /**
     * Maps a contact key to its row id; the loader reuses an entry when one exists.
     */
    internal val contactIds = HashMap<String, Long>()

    /**
     * Source of new row ids; getAndIncrement hands out 0, 1, 2 and so on, in the order keys are
     * first seen.
     */
    internal val nextId = AtomicLong(0)

    init {
        // Refetch whenever the address book changes, unless a load is already in progress.
        viewModelScope.launch {
            ContactCache.instance.contactsFlow.collectLatest {
                if (liveData.value != UpdatedContactsState.Loading) {
                    log("Changes in address book presented - delayed fetchUpdates")
                    fetchUpdates(true)
                }
            }
        }
    }

    @UiThread
    fun fetchUpdates(forceFetch: Boolean) {
        var data = liveData.value
        val showPremiumSync = FeatureFlags.isUserMaySeeAds() && !FeatureFlags.isUserPayedPremium()
        // Only existing, non-empty content whose premium flag disagrees with the current flags is
        // patched here, without a reload.
        if (data is UpdatedContactsState.Content && data.hasAddedPremiumSyncItem != showPremiumSync && data.items.isNotEmpty()) {
            val items = ArrayList(data.items)
            if (showPremiumSync) {
                if (items.getOrNull(0)?.itemType != ItemType.PREMIUM_SYNC && items.size >= 0) {
                    items.add(0, ContactListItem(ItemType.PREMIUM_SYNC, "", null))
                }
            } else if (items.size > 0 && items[0].itemType == ItemType.PREMIUM_SYNC) {
                items.removeAt(0)
            }
            data = UpdatedContactsState.Content(items, data.updatedContactsCount, showPremiumSync)
            liveData.value = data
        }
        // For example, on resume with content already shown, forceFetch is false and nothing is
        // refetched, while an address-book change passes true.
        if (data != null && !forceFetch) {
            return
        }
        val contactKeys = PrefsStore.updatedContactKeysLastSync
        // Any earlier load is cancelled before deciding, so its result cannot overwrite Empty or
        // the newer load.
        fetchThrottle.cancelTasks(true)
        if (contactKeys.isEmpty()) {
            liveData.value = UpdatedContactsState.Empty
            return
        }
        // Content already on screen stays visible during a refetch; Loading appears only when
        // there is no state yet.
        if (data == null) liveData.value = UpdatedContactsState.Loading
        fetchThrottle.executeTask(
            DeviceContactsLoader(contactKeys, this, showPremiumSync), null
        )
    }

    fun init(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                fetchUpdates(false)
            }
        })
    }

    fun log(text: String) {
        Logger.i(LogCategory.CONTACTS, { withTag(text) })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending loads and shuts the task runner down, so no result is posted after the
        // view model is gone.
        fetchThrottle.cancelTasksAndShutdown(true, true)
    }
}
