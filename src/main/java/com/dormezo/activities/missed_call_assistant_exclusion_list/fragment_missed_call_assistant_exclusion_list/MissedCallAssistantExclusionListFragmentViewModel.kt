/*
 * Builds the list shown on the missed-call assistant's exclusion screen by matching the stored set
 * of excluded phone numbers against the device address book, and publishes it through liveData as
 * loading, empty or success states. init ties listening to the screen's lifecycle: on resume it
 * registers an address-book listener and an exclusion-table observer and forces a scan, and on
 * pause it removes both. Every scan goes through loadIfNeeded, which runs one background task on
 * taskRunner and posts its result on the UI thread. Changes that arrive while a scan runs are not
 * lost: onPostExecute checks them and starts another scan.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_exclusion_list

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dormezo.db.DBProvider
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO
import com.dormezo.infra.BaseViewModel
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmecore.concurrency.BackgroundTask
import com.dormezo.syncmecore.concurrency.TaskExecutor
import contacts.SyncContactsRepository
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import kotlin.math.max
import phone.PhoneUtils
import utils.StringUtils

class MissedCallAssistantExclusionListFragmentViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Prefixes for idMap keys, so a contact id and a phone number with the same digits get
         * separate ids, e.g. "c123" versus "p123".
         */
        private const val TYPE_CONTACT = 'c'
        private const val TYPE_PHONE = 'p'
    }

    /**
     * The loading flag is mutable and lives on the state object, so a success or empty result can
     * stay on screen while marked as loading; LoadingState and EmptyState are single shared
     * instances, so setLoading on them changes the one object.
     */
    sealed class ViewState(private var isCurrentlyLoading: Boolean) {
        fun isLoading(): Boolean {
            return isCurrentlyLoading
        }

        fun setLoading(isLoading: Boolean) {
            isCurrentlyLoading = isLoading
        }

        /**
         * Equality and hash depend only on the type, as for any Kotlin object singleton.
         */
        object LoadingState : ViewState(true) {
            override fun equals(other: Any?): Boolean = this === other || other is LoadingState

            override fun hashCode(): Int = 1607140201

            override fun toString(): String = "Loading"
        }

        object EmptyState : ViewState(false) {
            override fun equals(other: Any?): Boolean = this === other || other is EmptyState

            override fun hashCode(): Int = 566628605

            override fun toString(): String = "SuccessEmpty"
        }

        /**
         * allExcludedPhones is the whole exclusion set read during the scan, including numbers
         * that belong to no contact.
         */
        class SuccessState(
            val items: ArrayList<ListItem>,
            val allExcludedPhones: Set<String>
        ) : ViewState(false)
    }

    val liveData = MutableLiveData<ViewState>()

    sealed class ListItem(
        val id: Long,
        val displayName: String
    ) {
        // The shown name of a phone item is its formatted number, and that is what the sort
        // compares first.
        class PhoneItem(id: Long, val normalizedPhoneNumber: String, formattedPhoneNumber: String) : ListItem(id, formattedPhoneNumber) {
            override fun toString(): String = "$displayName - $normalizedPhoneNumber"
        }

        // excludedPhones holds only the contact's numbers that are in the exclusion set;
        // nonExcludedPhonesCount counts its remaining numbers.
        class ContactItem(
            id: Long,
            val data: SyncDeviceContact,
            displayName: String,
            val formattedPhoneNumber: String?,
            val excludedPhones: Set<String>,
            val nonExcludedPhonesCount: Int
        ) : ListItem(id, displayName) {
            override fun toString(): String = "$displayName - $formattedPhoneNumber excludedPhones:$excludedPhones nonExcludedPhonesCount:$nonExcludedPhonesCount"
        }
    }


    private val addressBook = SyncContactsRepository
    /**
     * Largest address-book version seen at the start of the last scan; loadIfNeeded compares
     * against it to skip scans with nothing new.
     */
    private var lastAddressBookTimestamp = Long.MIN_VALUE
    private var idCounter = 0L
    /**
     * Kept for the life of the view model, so an item keeps the same id across rescans; ids start
     * at 1 because idCounter is pre-incremented.
     */
    private val idMap = hashMapOf<String, Long>()
    private val taskRunner = TaskExecutor(1, 1, 60)
    private var initialized = false
    /**
     * Weak, so the stored lifecycle is not kept alive; a new lifecycle fails the identity check
     * and gets its own observers.
     */
    private var initializedLifecycle: WeakReference<Lifecycle>? = null
    /**
     * Set when the exclusion table changes mid-scan, read in onPostExecute to force one more scan.
     */
    private var exclusionsChangedDuringLoad = false

    @UiThread
    fun init(lifecycle: Lifecycle) {
        // Repeated calls with the same lifecycle return early, so the observers are registered at most once per lifecycle.
        if (initialized && initializedLifecycle?.get() === lifecycle) {
            return
        }

        val addressBookListener = object : SyncContactsRepository.SyncChangeListener {
            override fun onAddressBookUpdated() {
                // Before the first state is posted there is nothing shown, and during a scan the
                // end-of-scan version check covers the change.
                val currentState = liveData.value ?: return
                if (!currentState.isLoading()) loadIfNeeded()
            }
        }

        val observer = Observer<List<MissedCallAssistantAutoReplyExclusionListDTO>> {
            onContactsChanged(it)
        }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                addressBook.addListener(addressBookListener)
                DBProvider.connection.missedCallAssistantAutoReplyExclusionListDao().getAllObservable().observeForever(observer)
                // Forced, so a return to the screen rescans even when the address-book version is
                // unchanged.
                loadIfNeeded(true)
            }

            override fun onPause(owner: LifecycleOwner) {
                addressBook.removeListener(addressBookListener)
                DBProvider.connection.missedCallAssistantAutoReplyExclusionListDao().getAllObservable().removeObserver(observer)
            }
        })
        initialized = true
        initializedLifecycle = WeakReference(lifecycle)
    }

    private fun onContactsChanged(entries: List<MissedCallAssistantAutoReplyExclusionListDTO>) {
        val currentState = liveData.value ?: return
        // The entries are not used; the scan reads the table again itself.
        if (!currentState.isLoading()) loadIfNeeded(true) else exclusionsChangedDuringLoad = true
    }

    @UiThread
    fun addPhones(phonesToAdd: Collection<String>) {
        // Each call starts its own thread for the write; the shown list is not changed here but
        // only through the exclusion-table observer while the screen is resumed.
        thread {
            DBProvider.connection.missedCallAssistantAutoReplyExclusionListDao().insert(phonesToAdd)
        }
    }

    @UiThread
    fun removePhones(phonesToRemove: Set<String>) {
        thread {
            DBProvider.connection.missedCallAssistantAutoReplyExclusionListDao().delete(phonesToRemove)
        }
    }

    @UiThread
    fun loadIfNeeded(ignoreAddressBookTimeStamp: Boolean = false) {
        val addressBookTimeStamp = max(addressBook.getDeviceContactsVersion(), addressBook.getSyncContactsVersion())

        // Example: last scan saw version 5 and both versions are still at most 5, with a result
        // already shown, so the call returns; a forced call always passes.
        if (!ignoreAddressBookTimeStamp && (liveData.value is ViewState.EmptyState || liveData.value is ViewState.SuccessState)
            && (lastAddressBookTimestamp >= addressBookTimeStamp)
        ) {
            return  // no updates since last scan
        }

        // A shown result stays visible during a rescan; only a missing or loading state is
        // replaced by LoadingState.
        if (liveData.value !is ViewState.SuccessState && liveData.value !is ViewState.EmptyState) liveData.value = ViewState.LoadingState
        liveData.value!!.setLoading(true)

        taskRunner.cancelAllTasks(true)

        // Recorded before the scan, so a version bump during the scan exceeds it and triggers the
        // rescan in onPostExecute.
        lastAddressBookTimestamp = addressBookTimeStamp
        exclusionsChangedDuringLoad = false

        taskRunner.executeTask(object : BackgroundTask<Void, Void, ViewState>() {
            override fun doInBackground(vararg params: Void): ViewState {
                val allDeviceContactsOrNull: Iterable<SyncDeviceContact>? = addressBook.getDeviceContacts()
                val listItems = ArrayList<ListItem>()

                val allExcludedPhones = DBProvider.connection.missedCallAssistantAutoReplyExclusionListDao().getAll()
                // excluded phones that belong to no device contact
                val engagedPhones = HashSet(allExcludedPhones)

                allDeviceContactsOrNull?.forEach { contact ->
                    val allContactPhones = contact.allPhones.toMutableSet()
                    if (allContactPhones.isEmpty()) {
                        return@forEach
                    }

                    engagedPhones.removeAll(allContactPhones)

                    val phonesToExclude = HashSet<String>(allContactPhones.size)
                    // Splits the contact's phones: numbers not in the exclusion set move to
                    // phonesToExclude, leaving only excluded ones. Example: phones {A, B, C},
                    // exclusions {A, D}: A remains, phonesToExclude gets {B, C}, the count is 2,
                    // and D later becomes a phone item.
                    val iterator = allContactPhones.iterator()
                    while (iterator.hasNext()) {
                        val phone = iterator.next()

                        if (!allExcludedPhones.contains(phone)) {
                            phonesToExclude.add(phone)
                            iterator.remove()
                        }
                    }

                    // Contacts with no excluded number are left out of the list.
                    if (allContactPhones.isEmpty()) {
                        return@forEach
                    }

                    val nonExcludedPhonesCount = phonesToExclude.size

                    val displayName = contact.displayName
                    val id = idMap.getOrPut("$TYPE_CONTACT${contact.id}") { ++idCounter }
                    if (!displayName.isNullOrBlank()) {
                        // A number is shown only when exactly one of the contact's numbers is
                        // excluded; the raw number is used if formatting returns null.
                        val formattedPhoneNumber = if (allContactPhones.size > 1) null
                        else {
                            val singeNumber = allContactPhones.first()
                            PhoneUtils.formatPhoneNumber(singeNumber) ?: singeNumber
                        }

                        listItems.add(ListItem.ContactItem(
                            id = id,
                            data = contact,
                            displayName = displayName,
                            formattedPhoneNumber = formattedPhoneNumber,
                            excludedPhones = allContactPhones,
                            nonExcludedPhonesCount = nonExcludedPhonesCount
                        ))
                        return@forEach
                    }

                    // without a name, the contact is shown by its first excluded phone
                    val firstNumber = allContactPhones.first()
                    val formattedFirstNumber = PhoneUtils.formatPhoneNumber(firstNumber) ?: firstNumber
                    listItems.add(ListItem.ContactItem(
                        id = id,
                        data = contact,
                        displayName = formattedFirstNumber,
                        formattedPhoneNumber = null,
                        excludedPhones = allContactPhones,
                        nonExcludedPhonesCount = nonExcludedPhonesCount
                    ))
                }

                engagedPhones.forEach { phone ->
                    val formattedPhoneNumber = PhoneUtils.formatPhoneNumber(phone) ?: phone
                    listItems.add(ListItem.PhoneItem(
                        id = idMap.getOrPut("$TYPE_PHONE$phone") { ++idCounter },
                        normalizedPhoneNumber = phone,
                        formattedPhoneNumber = formattedPhoneNumber
                    ))
                }

                if (listItems.isEmpty()) {
                    return ViewState.EmptyState
                }

                // Contacts come before bare phone items; contacts sort by name, then by id, and
                // phone items by formatted number, then by normalized number, so the order is
                // fixed even with equal names.
                listItems.sortWith(Comparator { o1, o2 ->
                    if (o1 is ListItem.PhoneItem && o2 is ListItem.PhoneItem) {
                        return@Comparator o1.displayName.compareTo(o2.displayName).let {
                            if (it == 0) o1.normalizedPhoneNumber.compareTo(o2.normalizedPhoneNumber) else it
                        }
                    } else if (o1 is ListItem.PhoneItem && o2 is ListItem.ContactItem) {
                        return@Comparator 1
                    } else if (o1 is ListItem.ContactItem && o2 is ListItem.PhoneItem) {
                        return@Comparator -1
                    } else {
                        return@Comparator StringUtils.compare(o1.displayName, o2.displayName).let {
                            if (it == 0) o1.id.compareTo(o2.id) else it
                        }
                    }
                })

                return ViewState.SuccessState(listItems, allExcludedPhones)
            }

            override fun onPostExecute(result: ViewState) {
                super.onPostExecute(result)
                // Cleared on the result before posting, since the shared EmptyState object may
                // still carry the flag from a previous scan.
                result.setLoading(false)
                liveData.value = result
                // If the address book or the exclusion list changed while scanning, scan again.
                if (exclusionsChangedDuringLoad || max(addressBook.getDeviceContactsVersion(), addressBook.getSyncContactsVersion()) > lastAddressBookTimestamp) {
                    // The flag decides whether the rescan is forced; with only a version change
                    // the timestamp check passes because the version is newer.
                    loadIfNeeded(exclusionsChangedDuringLoad)
                }
            }
        }, null)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the executor when the view model is cleared, so the single background thread does
        // not outlive the view model.
        taskRunner.shutdown(true, true)
    }
}
