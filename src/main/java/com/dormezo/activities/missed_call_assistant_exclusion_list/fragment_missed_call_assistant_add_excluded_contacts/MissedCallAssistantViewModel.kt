/*
 * Builds the list of device contacts that still have phones outside the missed call assistant's
 * auto-reply exclusion list, and tracks which of those phones the user picks so they can be added
 * to it. After init ties the model to a lifecycle, loadIfNeeded is called on each resume, on each
 * exclusion-list change while resumed, and on each contacts-flow emission. loadIfNeeded runs one
 * background task on the loader that reads contacts and excluded numbers, then publishes a
 * ViewState through liveData. Selected phones live in the SavedStateHandle and reach the exclusion
 * list only when persistSelection is called.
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
import androidx.lifecycle.viewModelScope
import com.dormezo.db.DBProvider
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AnimationTiming
import unnamed.AsyncTaskEx
import unnamed.BackgroundExecutors
import unnamed.BaseViewModel
import unnamed.ContactCache
import unnamed.PhoneHelper
import unnamed.PinnedHeaderHelper

class MissedCallAssistantViewModel(application: Application, private val savedState: SavedStateHandle) : BaseViewModel(application) {
    companion object {
        private const val SAVED_STATE_SELECTED_PHONES = "SAVED_STATE_SELECTED_PHONES"
    }

    /**
     * During a reload, a Loaded or SuccessEmpty state stays in place with its isLoading flag set
     * on that same object.
     */
    val liveData = MutableLiveData<ViewState>()

    /**
     * Guards the contacts-flow collector so one ViewModel starts it at most once.
     */
    private var initialized: Boolean = false

    /**
     * Held weakly so the ViewModel, which outlives its owner, does not keep an old lifecycle
     * reachable.
     */
    private var observedLifecycle: WeakReference<Lifecycle>? = null

    /**
     * Cleared at the start of every load and read in onPostExecute to decide whether to reload.
     */
    private var exclusionsChangedDuringLoad = false

    private val contactCache = ContactCache

    /**
     * Pre-incremented on use, so the first id handed out is 1.
     */
    private var nextId = 0L

    // stable list ids per contact, "N" for the normal entry and "F" for the starred one
    private val stableIds = HashMap<String, Long>()

    /**
     * Runs the load tasks, and each new load cancels earlier ones first.
     */
    private val loader = AnimationTiming(1, 1, 60)

    /**
     * A new set is stored in the handle once and then edited in place by updateSelection, not
     * written back after each change.
     */
    private val selectedPhones: HashSet<String> = savedState[SAVED_STATE_SELECTED_PHONES] ?: HashSet<String>().apply {
        savedState[SAVED_STATE_SELECTED_PHONES] = this
    }

    /**
     * Runs the DAO write on the calling thread, which is why persistSelection hands it to a
     * background executor.
     */
    private fun persistSelectedPhones(it: List<String>) {
        DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().addNewNumbers(it)
    }

    @UiThread
    fun isAllSelected(phones: Set<String> ): Boolean {
        // An empty phones set gives true.
        return selectedPhones.containsAll(phones)
    }

    @UiThread
    fun selectedCount() = selectedPhones.count()

    @UiThread
    fun persistSelection() {
       if (selectedPhones.isNotEmpty()) {
           // The copy is taken on the UI thread, so selection changes made after this call do not
           // reach the background write.
           selectedPhones.toMutableList().let { selectedPhonesArr ->
               BackgroundExecutors.defaultExecutor.execute {
                   persistSelectedPhones(selectedPhonesArr)
               }
           }
       }
    }

    @UiThread
    fun updateSelection(phones: Set<String>, select:Boolean) {
        if (select) {
            selectedPhones.addAll(phones)
        } else {
            selectedPhones.removeAll(phones)
        }
    }

    @UiThread
    fun init(lifecycle: Lifecycle) {
        // A new lifecycle, as after recreation, gets its own observer; the contacts collector is
        // registered only on the first call.
        if (observedLifecycle?.get() === lifecycle) {
            // A repeated call with the same lifecycle adds no second observer.
            return
        }
        observedLifecycle = WeakReference(lifecycle)

        val observer = Observer<List<MissedCallAssistantAutoReplyExclusionListDTO>> {
            // Exclusion-list changes trigger a reload at once, or after the running load ends.
            if (liveData.value?.isLoading == false) {
                loadIfNeeded()
            } else if (liveData.value != null) {
                exclusionsChangedDuringLoad = true
            }
        }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                // Stops listening while paused, so exclusion changes made meanwhile do not start
                // reloads.
                DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().observeAll().removeObserver(observer)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().observeAll().observeForever(observer)
                // Reloads on resume so changes made while paused still show.
                loadIfNeeded()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }
        })

        // A recreated owner gets the lifecycle observer above but no second collector.
        if (initialized) {
            return
        }

        // viewModelScope runs on the main thread, which matches the UI-thread requirement of
        // loadIfNeeded.
        viewModelScope.launch {
            contactCache.contactsFlow.collectLatest {
                loadIfNeeded()
            }
        }

        initialized = true
    }

    @UiThread
    fun loadIfNeeded() {
        // An earlier result stays visible while reloading, and any other value, null included,
        // becomes Loading.
        if (liveData.value !is ViewState.Loaded &&
            liveData.value !is ViewState.SuccessEmpty) {
            liveData.value = ViewState.Loading
        }

        // The value is never null here, because the branch above fills it whenever it is not a
        // finished state.
        liveData.value!!.isLoading = true

        loader.cancelAllTasks(true)
        // Cleared only after the cancel, so just changes heard from this point on count against
        // this load.
        exclusionsChangedDuringLoad = false
        loader.executeTask(object : AsyncTaskEx<Void, Void, ViewState>() {
            override fun doInBackground(vararg params: Void?): ViewState {
                var tmp = contactCache.cachedContacts
                if (tmp == null) {
                    tmp = contactCache.getContacts()
                }
                val contacts = tmp

                val sortableList = ArrayList<ContactItem>()
                val cachedSeenIDs = HashSet<String>()

                val excludedSyncContactPhones = DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().getNumbers()
                // Each contact's phones are split by the excluded set. For example, phones {A, B}
                // with A excluded give hasSomeExcludedPhones true and a row offering only B.
                // Contacts with no phones, or with every phone excluded, get no row.
                contacts?.forEach { contact ->
                    contact.getAllPhones().run {
                        if (isEmpty()) {
                            return@forEach
                        }

                        val nonExcludedAvailablePhones = HashSet<String>()
                        var hasSomeExcludedPhones = false
                        forEach {
                            if (excludedSyncContactPhones.contains(it)) {
                                hasSomeExcludedPhones = true
                            } else {
                                nonExcludedAvailablePhones.add(it)
                            }
                        }

                        if (nonExcludedAvailablePhones.isEmpty()) {
                            return@forEach
                        }

                        // Gathers every phone offered in any row and becomes
                        // allNonExcludedPhoneNumbers.
                        cachedSeenIDs.addAll(nonExcludedAvailablePhones)

                        var contactName: String? = contact.displayName
                        // getOrPut gives the same contact the same id on every reload.
                        val nonStarredId = stableIds.getOrPut("N" + contact.id) { ++nextId }

                        // no name: show the first non-excluded phone instead
                        if (contactName.isNullOrBlank()) {
                            contactName = nonExcludedAvailablePhones.first()

                            contactName = PhoneHelper.formatNumber(contactName) ?: contactName
                        }

                        ContactItem(contact, false, contactName, hasSomeExcludedPhones, nonExcludedAvailablePhones)
                            .apply {
                                id = nonStarredId
                            }.apply {
                                sortableList.add(this)
                            }

                        // A starred contact gets a second row with its own F-keyed id, so the two
                        // rows never share an id.
                        if (contact.isStarred) {
                            val starredId = stableIds.getOrPut("F" + contact.id) { ++nextId }
                            ContactItem(contact, true, contactName, hasSomeExcludedPhones, nonExcludedAvailablePhones)
                                .apply {
                                    id = starredId
                                }.apply {
                                    sortableList.add(this)
                                }
                        }
                    }
                }

                // A null contact list also ends here.
                if (sortableList.isEmpty()) {
                    return ViewState.SuccessEmpty
                }

                PinnedHeaderHelper.sortItems(sortableList)
                return ViewState.Loaded(sortableList, cachedSeenIDs)
            }

            override fun onPostExecute(result: ViewState) {
                super.onPostExecute(result)

                // The flag is cleared before the value is set, so observers get the finished state
                // as not loading.
                result.isLoading = false
                liveData.value = result
                // The load may have read the list before a change heard meanwhile.
                if (exclusionsChangedDuringLoad) loadIfNeeded()
            }
        }, null)
    }

    override fun onCleared() {
        super.onCleared()

        // Shuts down the loader together with the ViewModel.
        loader.release(true, true)
    }

    /**
     * One list row. nonExcludedPhones holds the phones that can still be picked, and
     * hasSomeExcludedPhones marks contacts that are partly excluded already.
     */
    class ContactItem(
        data: SyncDeviceContact,
        isStarred: Boolean,
        name: String,
        val hasSomeExcludedPhones: Boolean,
        val nonExcludedPhones: Set<String>
    ) : PinnedHeaderHelper.SortableItem<SyncDeviceContact>(data, isStarred, name) {
        /**
         * Returns the id taken from stableIds, so row ids stay fixed across reloads.
         */
        override fun generateId() = id

        override fun toString(): String {
            return "ListItem{" +
                "header='" + header + '\''.toString() +
                ", displayName='" + displayName + '\''.toString() +
                ", isStarred=" + isStarred +
                ", data=" + data +
                ", id=" + id +
                ", headerId=" + headerId + ", " + this::hasSomeExcludedPhones.name + "=" + hasSomeExcludedPhones +
                    " , nonExcludedPhones:\$" + nonExcludedPhones + "}"
        }
    }

    /**
     * SuccessEmpty and Loading are single shared objects, so setting isLoading on them changes it
     * for every place that holds them.
     */
    sealed class ViewState(var isLoading:Boolean = false) {
        data object SuccessEmpty : ViewState()
        data object Loading : ViewState(true)

        /**
         * Holds the sorted rows and the set of all phones they offer.
         */
        class Loaded(
            val items: ArrayList<ContactItem>,
            val allNonExcludedPhoneNumbers: Set<String>
            ) : ViewState()
    }
}
