/*
 * Builds a list of device contacts that still have phones missing from the missed-call auto-reply
 * exclusion table, and tracks which of those phones the user picks. init ties the model to a
 * lifecycle: on resume it listens to the address book and the exclusion table and starts a load,
 * and on pause it stops listening. loadIfNeeded runs a background task on a private executor and
 * publishes Loading, Success or SuccessEmpty through liveData. A change seen while a load runs is
 * remembered, and onPostExecute checks for it and starts another load. The selection lives in the
 * SavedStateHandle until persistSelectedPhones writes it to the table.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_add_excluded_contacts

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.dormezo.db.DBProvider
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO
import com.dormezo.infra.BaseViewModel
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmecore.concurrency.BackgroundTask
import com.dormezo.syncmecore.concurrency.TaskExecutor
import contacts.SyncContactsRepository
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import lists.ListItems
import unnamed.PhoneNumberFormatter

class MissedCallAssistantAddExcludedContactsFragmentViewModel(application: Application, private val savedState: SavedStateHandle) :
        BaseViewModel(application) {

    /**
     * Stays null until init's first load. The table observer and the address book listener do
     * nothing while it is null.
     */
    val liveData = MutableLiveData<ViewState>()
    private val addressBook = SyncContactsRepository
    private var initialized = false
    /**
     * Held weakly so the model does not keep a destroyed lifecycle alive. init compares it by
     * identity only.
     */
    private var initializedLifecycle: WeakReference<Lifecycle>? = null

    @UiThread
    fun init(lifecycle: Lifecycle) {
        // A new lifecycle, as after recreation, gets its own observer.
        if (initialized && initializedLifecycle?.get() === lifecycle) return

        val syncChangeListener = AddressBookListener()
        // Runs on each emission of the exclusion table LiveData while registered between onResume
        // and onPause.
        val observer = Observer<List<MissedCallAssistantAutoReplyExclusionListDTO>> { list ->
            val value = liveData.value ?: return@Observer
            // A load already running may have read the list already, so it is marked to load
            // again when it finishes.
            if (value.isCurrentlyLoading) {
                exclusionsChangedDuringLoad = true
                return@Observer
            }
            loadIfNeeded(true)
        }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                addressBook.addListener(syncChangeListener)
                // observeForever is paired with removeObserver on the same instance in onPause.
                // Otherwise the DAO LiveData would keep this observer after pause.
                DBProvider.getInstance().missedCallAssistantAutoReplyExclusionListDao().getAllLiveData().observeForever(observer)
                // Ignores the version check because exclusions may have changed while paused, and
                // that does not move the address book versions.
                loadIfNeeded(true)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                addressBook.removeListener(syncChangeListener)
                DBProvider.getInstance().missedCallAssistantAutoReplyExclusionListDao().getAllLiveData().removeObserver(observer)
            }
        })

        initialized = true
        initializedLifecycle = WeakReference(lifecycle)
    }

    /**
     * Address book version read when the last load started. Long.MIN_VALUE means no load has
     * started yet.
     */
    private var lastLoadedTimestamp = Long.MIN_VALUE
    /**
     * Set only by the table observer during a load. Cleared when each load starts, and read in
     * onPostExecute.
     */
    private var exclusionsChangedDuringLoad = false

    /**
     * Keys are "N" or "F" plus the contact id. Entries are kept across loads, so the same contact
     * gets the same list id each time.
     */
    private val idByKey = HashMap<String, Long>()
    private var nextId = 0L
    /**
     * Only onCleared shuts this executor down.
     */
    private val executor = TaskExecutor(1, 1, 60)
    /**
     * The set is put in the handle once and then changed in place, so later edits are visible
     * through the handle.
     */
    private val selectedPhones = savedState.get<HashSet<String>>(SAVED_STATE_SELECTED_PHONES)
            ?: HashSet<String>().also { savedState[SAVED_STATE_SELECTED_PHONES] = it }

    @UiThread
    fun persistSelectedPhones() {
        if(selectedPhones.isNotEmpty()) {
            // Copied on the UI thread so later selection changes cannot alter the list while the
            // insert thread reads it. An empty selection writes nothing.
            val phonesList = selectedPhones.toMutableList()
            thread {
                DBProvider.getInstance().missedCallAssistantAutoReplyExclusionListDao().insertPhones(phonesList)
            }
        }
    }

    @UiThread
    fun setPhonesSelected(phones: Set<String>, selected: Boolean) {
        if (selected) {
            selectedPhones.addAll(phones)
        } else {
            selectedPhones.removeAll(phones)
        }
    }

    @UiThread
    fun areAllPhonesSelected(phones: Set<String>): Boolean {
        // True only when every phone is selected. An empty set gives true.
        return selectedPhones.containsAll(phones)
    }

    @UiThread
    fun getSelectedCount(): Int = selectedPhones.size

    @UiThread
    fun loadIfNeeded(ignoreAddressBookTimeStamp: Boolean = false) {
        // Takes the newer of the two versions. For example, device 5 and sync 7 give 7.
        val lastTimeStamp = Math.max(addressBook.getDeviceContactsVersion(), addressBook.getSyncContactsVersion())
        // Skips the load only when a result is already shown and nothing is newer. With
        // lastLoadedTimestamp 7 and versions 5 and 7 it returns; if the device version becomes 8,
        // it loads.
        if (!ignoreAddressBookTimeStamp &&
                ((liveData.value is SuccessEmpty || liveData.value is Success) && lastLoadedTimestamp >= lastTimeStamp)) {
            return
        }


        val value = liveData.value
        // A shown result stays on screen during a reload. Loading appears only before the first
        // result.
        if (value !is Success && value !is SuccessEmpty)
            liveData.value = Loading

        // Marks whatever state is current, so the observer and the listener see that a load is
        // running.
        liveData.value!!.isCurrentlyLoading = true

        executor.cancelTasks(true)
        // Recorded before the task reads contacts, so a version bump during the read is larger
        // than this in onPostExecute.
        lastLoadedTimestamp = lastTimeStamp
        exclusionsChangedDuringLoad = false

        executor.execute(object : BackgroundTask<Void, Void, ViewState>() {
            override fun doInBackground(vararg params: Void?): ViewState {

                val allContacts = addressBook.getDeviceContacts()

                val resultList = ArrayList<ContactItem>()
                val allNonExcludedPhones = HashSet<String>()

                val excludedPhones = DBProvider.getInstance().missedCallAssistantAutoReplyExclusionListDao().getAllExcludedPhones()

                // A null contact list gives SuccessEmpty.
                if (allContacts != null) {

                    for (contact in allContacts) {
                        val allPhoneNumbers = contact.allPhones
                        if (allPhoneNumbers.isEmpty()) {
                            continue
                        } else {
                            var containsExcluded = false
                            val nonExcludedPhones = HashSet<String>()
                            allPhoneNumbers.forEach {
                                if (excludedPhones.contains(it)) {
                                    containsExcluded = true
                                } else {
                                    nonExcludedPhones.add(it)
                                }
                            }

                            // Contacts whose phones are all excluded are left out; contacts with
                            // no phones were skipped above.
                            if (nonExcludedPhones.isEmpty()) continue

                            allNonExcludedPhones.addAll(nonExcludedPhones)

                            var displayName = contact.displayName

                            // ids stay stable between loads; starred contacts get a second item under the "F" key
                            var id = idByKey["N${contact.id}"]
                            if (id == null) {
                                id = ++nextId
                                idByKey["N${contact.id}"] = id
                            }

                            if (displayName.isNullOrBlank()) {
                                // HashSet order is not fixed, so which phone names an unnamed
                                // contact can vary.
                                val firstNonExcludedPhone = nonExcludedPhones.first()

                                displayName = PhoneNumberFormatter.format(firstNonExcludedPhone) ?: firstNonExcludedPhone
                            }

                            resultList += ContactItem(contact, false, displayName, containsExcluded, nonExcludedPhones).also { it.id = id }

                            // A starred contact appears twice, with the same phones but its own
                            // id.
                            if (contact.isStarred) {
                                var idStarred = idByKey["F${contact.id}"]
                                if (idStarred == null) {
                                    idStarred = ++nextId
                                    idByKey["F${contact.id}"] = idStarred
                                }

                                resultList += ContactItem(contact, true, displayName, containsExcluded, nonExcludedPhones).also { it.id = idStarred }
                            }
                        }
                    }
                }

                return if (resultList.isEmpty()) {
                    SuccessEmpty
                } else {
                    ListItems.prepareItems(resultList)
                    Success(resultList, allNonExcludedPhones)
                }
            }

            override fun onPostExecute(result: ViewState) {
                super.onPostExecute(result)
                // The result object gets its flag cleared before it is published.
                result.isCurrentlyLoading = false
                liveData.value = result

                // the address book or the exclusion list changed while loading, so load again
                val givenTimeStamp = Math.max(addressBook.getDeviceContactsVersion(), addressBook.getSyncContactsVersion())
                // The reload ignores the version check only when the exclusions changed. If just
                // the version moved, the normal check runs and passes.
                if (exclusionsChangedDuringLoad || givenTimeStamp > lastLoadedTimestamp) {
                    loadIfNeeded(exclusionsChangedDuringLoad)
                }
            }
        }, null)
    }

    override fun onCleared() {
        super.onCleared()

        executor.shutdown(true, true)
    }

    /**
     * Each item carries the contact's phones that are not excluded. Selecting the item acts on
     * exactly that set.
     */
    class ContactItem(data: SyncDeviceContact, isStarred: Boolean, displayName: String, val hasSomeExcludedPhones: Boolean,
                      val nonExcludedPhones: Set<String>) :
            ListItems.ListItem<SyncDeviceContact>(data, isStarred, displayName) {
        override fun generateId(): Long {
            // Returns the id set during the load, which stays stable across loads.
            return id
        }

        override fun toString(): String {
            return "ListItem{" +
                    "header='" + header + '\''.toString() +
                    ", displayName='" + displayName + '\''.toString() +
                    ", isStarred=" + isStarred +
                    ", data=" + data +
                    ", id=" + id +
                    ", headerId=" + headerId +
                    ", hasSomeExcludedPhones=" + hasSomeExcludedPhones +
                    " , nonExcludedPhones:$$nonExcludedPhones}"
        }
    }

    /**
     * The flag is mutable on shared objects, so SuccessEmpty and Loading carry one flag each for
     * every use.
     */
    sealed class ViewState(var isCurrentlyLoading: Boolean) {
        class Success(private val items: ArrayList<ContactItem>, val allNonExcludedPhoneNumbers: Set<String>) :
                ViewState(false) {


            fun getItems(): ArrayList<ContactItem> = items
        }

        data object SuccessEmpty : ViewState(false)

        data object Loading : ViewState(true)
    }

    private inner class AddressBookListener : SyncContactsRepository.SyncChangeListener {
        override fun onAddressBookUpdated() {
            val value = liveData.value ?: return
            // A change during a load is caught by the version check in onPostExecute, so nothing
            // is started here.
            if (value.isCurrentlyLoading) {
                return
            }
            loadIfNeeded(false)
        }
    }

    companion object {

        /**
         * Key of the selected-phone set in the SavedStateHandle.
         */
        private const val SAVED_STATE_SELECTED_PHONES = "SAVED_STATE_SELECTED_PHONES"

    }
}
