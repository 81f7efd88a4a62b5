/*
 * Holds and rebuilds the missed-call assistant's exclusion list screen state: excluded phone
 * numbers are matched against the device contacts and grouped into one item per contact, plus one
 * item for each excluded number that no contact owns. A load runs in the background through
 * loader, and the sorted result or SuccessEmpty is published to liveData. Loads are triggered when
 * the observed lifecycle resumes, when the exclusion table changes while resumed, and on each
 * contacts flow emission. The isCurrentlyLoading flag and reloadPending together merge changes
 * that arrive during a load into a single follow-up load.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_exclusion_list

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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
import unnamed.TextUtils3

class MissedCallAssistantExclusionListViewModel(application: Application) : BaseViewModel(application) {

    sealed class ExclusionListItem(val id: Long, val displayName: String) {
        class ContactItem(
                id: Long,
                val data: SyncDeviceContact,
                displayName: String,
                /** The formatted phone number, or null if there are several excluded phones or displayName is already the phone. */
                val formattedPhoneNumber: String?,
                /** Phones of this contact that are in the exclusion list. */
                val excludedPhones: Set<String>,
                /** Number of contact's phones not in the exclusion list. */
                val nonExcludedPhonesCount: Int
        ) : ExclusionListItem(id, displayName) {
            override fun toString(): String {
                return "$displayName - $formattedPhoneNumber excludedPhones:${excludedPhones} nonExcludedPhonesCount:$nonExcludedPhonesCount"
            }
        }

        /** An excluded phone that doesn't belong to any contact. */
        class PhoneItem(
                id: Long,
                val normalizedPhoneNumber: String,
                formattedPhoneNumber: String
        ) : ExclusionListItem(id, formattedPhoneNumber) {
            override fun toString(): String {
                return "$displayName - $normalizedPhoneNumber"
            }
        }
    }

    /**
     * isCurrentlyLoading is mutable on every state. Loading and SuccessEmpty are singletons, so
     * their flag is shared by every place that holds them.
     */
    sealed class ExclusionState(var isCurrentlyLoading: Boolean = false) {
        data object Loading : ExclusionState(true)
        class Loaded(val items: ArrayList<ExclusionListItem>, val allExcludedPhones: Set<String>) : ExclusionState()
        data object SuccessEmpty : ExclusionState()
    }

    /**
     * Stays null until the first loadIfNeeded call. onExclusionListChanged ignores changes while
     * it is null.
     */
    val liveData = MutableLiveData<ExclusionState>()

    private val contactCache = ContactCache

    private var initialized = false

    /**
     * Set when the exclusion table changes during a load. onPostExecute consumes it to start
     * exactly one more load.
     */
    private var reloadPending = false

    /**
     * A weak reference, so the ViewModel does not keep a lifecycle alive. It is used only to
     * detect a repeated init call with the same lifecycle.
     */
    private var observedLifecycle: WeakReference<Lifecycle>? = null

    /**
     * Keys are "c" plus the contact id, or "p" plus the phone. The same contact or number gets the
     * same id on every reload, for example "c42" maps to 1 on the first load and to 1 again later.
     * New keys take the next counter value.
     */
    private var idCounter = 0L
    private val idsByKey = HashMap<String, Long>()

    private fun addPhones(phones: Collection<String>) {
        DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().addNewNumbers(phones)
    }

    private fun removePhones(phones: Set<String>) {
        DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().deleteNumbers(phones)
    }

    private val loader = AnimationTiming(1, 1, 60)

    @UiThread
    fun addExcludedPhones(phonesToAdd: Collection<String>) {
        // The database write runs on the background executor. The screen updates only through the
        // table change that observeAll later reports.
        BackgroundExecutors.executor.execute { addPhones(phonesToAdd) }
    }

    @UiThread
    fun removeExcludedPhones(phonesToRemove: Set<String>) {
        BackgroundExecutors.executor.execute { removePhones(phonesToRemove) }
    }

    //------------------------------------------ INIT START ---------------------------------------------

    @UiThread
    fun init(lifecycle: Lifecycle) {
        // The ViewModel can outlive the view that calls this, so the lifecycle observer is added
        // once for each lifecycle and the contacts collector is registered only once per ViewModel.
        if (observedLifecycle?.get() === lifecycle) return
        observedLifecycle = WeakReference(lifecycle)

        // A new observer is created for each accepted lifecycle. The onPause removal works because
        // it removes this same instance.
        val observer = Observer<List<MissedCallAssistantAutoReplyExclusionListDTO>> { this.onExclusionListChanged(it) }

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                // Registered on each resume and removed on pause, so table changes are handled
                // only while resumed. The direct loadIfNeeded call catches changes missed while
                // paused.
                DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().observeAll().observeForever(observer)

                loadIfNeeded()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().observeAll().removeObserver(observer)
            }

            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }


            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }


            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)

            }
        })

        // Reached again when init is given a different lifecycle. The lifecycle observer above is
        // still added, but the contacts collector is not started a second time.
        if (initialized) return

        // Reload whenever the contacts change
        viewModelScope.launch {
            // collectLatest calls loadIfNeeded for every emission. loadIfNeeded is not suspending,
            // so each call returns at once after queuing work.
            ContactCache.getContactsFlow().collectLatest {
                loadIfNeeded()
            }
        }

        initialized = true
    }

    @UiThread
    private fun onExclusionListChanged(list: List<MissedCallAssistantAutoReplyExclusionListDTO>) {
        val liveValue = liveData.value
        // Skips changes that arrive before the first load starts. A change that arrives while a
        // load is running triggers one more load after it finishes.
        if (liveValue != null && liveValue.isCurrentlyLoading) reloadPending = true
        if (liveValue == null || liveValue.isCurrentlyLoading) {
            return
        }

        loadIfNeeded()
    }

    @UiThread
    fun loadIfNeeded() {
        val liveValue = liveData.value
        // A null or Loading state becomes Loading. An existing Loaded or SuccessEmpty result stays
        // visible while it is refreshed.
        if (liveValue !is ExclusionState.Loaded && liveValue !is ExclusionState.SuccessEmpty) {
            liveData.value = ExclusionState.Loading
        }
        // The flag is set on the current state instance. A new result replaces that instance, and
        // its flag is cleared.
        liveData.value!!.isCurrentlyLoading = true

        loader.setPending(true)
        loader.execute(object : AsyncTaskEx<Void, Void, ExclusionState>() {
            override fun doInBackground(vararg params: Void?): ExclusionState {
                // Uses the cache's current contacts if present, otherwise fetches them. A null
                // result leaves only number items.
                val contacts = contactCache.cachedContacts ?: contactCache.getContacts()

                val items = ArrayList<ExclusionListItem>()

                val allExcludedPhones = DBProvider.getInstance().getMissedCallAssistantAutoReplyExclusionListDao().getNumbers()

                // Starts with every excluded number. Any number that belongs to a contact with
                // phones is then removed, whether or not that contact ends up listed.
                val phonesWithoutContacts = HashSet<String>(allExcludedPhones)

                if (contacts != null) {
                    for (contact in contacts) {
                        val allPhones = contact.allPhones.toMutableSet()
                        if (allPhones.isEmpty()) continue

                        phonesWithoutContacts.removeAll(allPhones)

                        val excludedPhones = HashSet<String>(allPhones.size)

                        // Keep only the excluded phones in allPhones, moving the rest out
                        val allPhonesIterator = allPhones.iterator()
                        // After this loop, allPhones holds the contact's excluded numbers and
                        // excludedPhones holds the rest. For example, phones {A, B, C} with only B
                        // excluded leave allPhones = {B} and excludedPhones = {A, C}.
                        while (allPhonesIterator.hasNext()) {
                            val phone = allPhonesIterator.next()
                            if (allExcludedPhones.contains(phone)) continue
                            excludedPhones.add(phone)
                            allPhonesIterator.remove()
                        }

                        // A contact with none of its numbers excluded produces no item.
                        if (allPhones.isEmpty()) {
                            continue
                        }

                        // Counts the numbers moved out by the loop. In the example above this is
                        // 2.
                        val nonExcludedPhonesCount = excludedPhones.size

                        val name = contact.displayName

                        val nameKey = "c" + contact.id
                        val nameId = idsByKey.getOrPut(nameKey) { ++idCounter }
                        // A named contact shows one formatted number only when exactly one
                        // excluded number remains. Formatting falls back to the raw number when
                        // formatNumber returns null.
                        if (name != null && !name.isBlank()) {
                            items.add(
                                    ExclusionListItem.ContactItem(
                                            id = nameId,
                                            data = contact,
                                            displayName = name,
                                            formattedPhoneNumber =
                                                if (allPhones.size > 1) null else {
                                                    val formatted =
                                                            allPhones.first().let { PhoneHelper.formatNumber(it) ?: it }
                                                    formatted
                                                },
                                            excludedPhones = allPhones,
                                            nonExcludedPhonesCount = nonExcludedPhonesCount
                                    )
                            )
                        } else {
                            // A contact with a null or blank name is shown under its first
                            // excluded number. formattedPhoneNumber is null because the name
                            // already shows that number.
                            val formatted = allPhones.first().let { PhoneHelper.formatNumber(it) ?: it }
                            items.add(
                                    ExclusionListItem.ContactItem(
                                            id = nameId,
                                            data = contact,
                                            displayName = formatted,
                                            formattedPhoneNumber = null,
                                            excludedPhones = allPhones,
                                            nonExcludedPhonesCount = nonExcludedPhonesCount
                                    )
                            )
                        }
                    }
                }

                for (phone in phonesWithoutContacts) {
                    // Numbers without a contact show their formatted form and keep the raw value
                    // for sorting ties.
                    val formatted = phone.let { PhoneHelper.formatNumber(it) ?: it }
                    val id = idsByKey.getOrPut("p$phone") { ++idCounter }
                    items.add(
                            ExclusionListItem.PhoneItem(
                                    id = id,
                                    normalizedPhoneNumber = phone,
                                    formattedPhoneNumber = formatted
                            )
                    )
                }

                // Returning the SuccessEmpty singleton lets the UI tell an empty list apart from
                // the initial loading state.
                if (items.isEmpty()) return ExclusionState.SuccessEmpty

                items.sortWith { b1, b2 -> compareItems(b1, b2) }

                return ExclusionState.Loaded(items, allExcludedPhones)
            }

            override fun onPostExecute(result: ExclusionState) {
                super.onPostExecute(result)
                // Publishing a new state instance is what ends loading. For SuccessEmpty, this
                // also clears the shared singleton's flag.
                result.isCurrentlyLoading = false
                this@MissedCallAssistantExclusionListViewModel.liveData.value = result
                // One change that arrived during the finished load becomes one new load. Further
                // changes during that load set the flag again.
                if (reloadPending) {
                    reloadPending = false
                    loadIfNeeded()
                }
            }
        }, null)
    }

    /**
     * Contact items sort before number items. Contacts are ordered by TextUtils3.compareStrings on
     * the display name, then by stable id. Number items are ordered by formatted text, then by raw
     * number.
     */
    private fun compareItems(b1: ExclusionListItem, b2: ExclusionListItem): Int {
        if (b1 is ExclusionListItem.PhoneItem && b2 is ExclusionListItem.PhoneItem) {
            val displayNameRes = b1.displayName.compareTo(b2.displayName)
            if (displayNameRes != 0) return displayNameRes

            return b1.normalizedPhoneNumber.compareTo(b2.normalizedPhoneNumber)
        }
        if (b1 is ExclusionListItem.PhoneItem && b2 is ExclusionListItem.ContactItem) {
            return 1
        }
        if (b1 is ExclusionListItem.ContactItem && b2 is ExclusionListItem.PhoneItem) {
            return -1
        }
        val displayNameRes = TextUtils3.compareStrings(b1.displayName, b2.displayName)
        if (displayNameRes != 0) return displayNameRes

        return b1.id.compareTo(b2.id)
    }

    //------------------------------------------ INIT END ----------------------------------------------------------

    override fun onCleared() {
        super.onCleared()

        // Cancels the loader when the ViewModel is destroyed, so a running load is not published
        // after clearing.
        loader.cancel(true, true)
    }
}
