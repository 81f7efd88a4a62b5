/*
 * Holds the contacts screen's state in liveData as a ContactsResult and rebuilds it on background
 * tasks from taskPool. Loads go through loadIfNeeded, which runs on each lifecycle resume, on each
 * emission of the ContactCache contacts flow, and as a fallback from updateExtraItemsIfNeeded when
 * a premium event arrives. A load reads the device contacts, wraps each one in a ListItem, sorts
 * them with PinnedHeaderHelper, and gives each an id from listItemKeyToListItemIdMap so ids
 * survive reloads. If the contacts permission or the upload setting is missing, the state becomes
 * MissingPermissions.
 */
package com.dormezo.activities.main_activity.fragment_contacts

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.caller_id.EventTypes
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.EventBase
import unnamed.AsyncTaskEx
import unnamed.AnimationTiming
import unnamed.BaseViewModel
import unnamed.ContactCache
import unnamed.ContactsPermissionRule
import unnamed.EventBus
import unnamed.LogTag
import unnamed.Logger12
import unnamed.PinnedHeaderHelper
import unnamed.PrefsStore

class ContactsFragmentViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Premium events only trigger updateExtraItemsIfNeeded and the event itself is ignored. init
     * registers this listener and onCleared removes it.
     */
    private val premiumEventListener = EventBus.EventListener { onPremiumEvent(it) }
    private fun onPremiumEvent(event: EventBase) {
        updateExtraItemsIfNeeded()
    }
    /**
     * Supplies list item ids, starting at 0 and going up by one for each key not seen before.
     */
    private val generatedId = AtomicLong(0L)
    @WorkerThread
    private fun getUpdatedResultWithExtraItemIfNeeded(): ContactsResult? {
        // Any state other than Success, including no state yet, returns null, and
        // updateExtraItemsIfNeeded then falls back to a full load.
        val endAdItems = liveData.value as? ContactsResult.Success ?: return null
        val recentItems = ArrayList(endAdItems.items)
        // The items are copied into a new Success, so the posted value is a different object from
        // the current one.
        return if (recentItems.isEmpty()) ContactsResult.SuccessEmpty else ContactsResult.Success(recentItems)
    }
    /**
     * isCurrentlyLoading lives on the result itself. loadIfNeeded sets it on the current value
     * while a reload runs, so an existing list stays in place. Only Loading starts with it set to
     * true.
     */
    sealed class ContactsResult(var isCurrentlyLoading: Boolean = false) {
        data object Loading : ContactsResult(true)
        class Success(val items: ArrayList<ContactsFragmentViewModel.ListItem>) : ContactsResult()
        data object MissingPermissions : ContactsResult()
        data object SuccessEmpty : ContactsResult()
    }
    private fun log(logMessage: String) {
        Logger12.i(LogTag.CONTACTS, { "ContactsFragmentViewModel: " + logMessage })
    }

    private var previousContactIds: Set<String>? = null

    @UiThread
    fun init(lifecycle: Lifecycle) {
        log("Init called with lifecycle = " + lifecycle)
        // An observer is added on every call, even when already initialized.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                loadIfNeeded(true)
            }
        })
        // This flag keeps the premium listener from being registered more than once.
        if (isInitialized) return
        isInitialized = true
        EventBus.register(premiumEventListener, EventTypes.PREMIUM)
    }

    @UiThread
    fun loadIfNeeded(ignoreAddressBookTimeStamp: Boolean = false) {
        log("Load if needed")

        val appPrefs = PrefsStore

        val lastLoadResult = liveData.value
        // Loading needs both the runtime contacts permission and the stored upload setting; if
        // either is missing, the else branch runs.
        if (ContactsPermissionRule.instance.isSatisfied(applicationContext) && appPrefs.isAllowedToUploadContacts) {
            // An existing list, even an empty one, is kept while reloading. Any other state,
            // including null before the first load, is replaced by Loading, so the !! below always
            // finds a value.
            if (lastLoadResult !is ContactsResult.Success && lastLoadResult !is ContactsResult.SuccessEmpty)
                liveData.value = ContactsResult.Loading
            liveData.value!!.isCurrentlyLoading = true
            taskPool.cancelAllTasks(true)
            val startTimestamp = System.currentTimeMillis()
            log("Starting async load")
            taskPool.executeTask(object : AsyncTaskEx<Void, Void, ContactsResult>() {
                @SuppressLint("MissingPermission")
                override fun doInBackground(vararg params: Void?): ContactsResult? {
                    val startTimestamp = System.currentTimeMillis()
                    // The cached list is used when ContactCache has one; the device is queried
                    // only when it does not.
                    val contacts = deviceContactsManager.cachedContacts ?: deviceContactsManager.getContacts()
                    val timeTookToGetDeviceContacts = System.currentTimeMillis() - startTimestamp
                    log("getAllDeviceContacts took ${timeTookToGetDeviceContacts}ms, count=${contacts?.size}")
                    if (contacts == null || contacts.isEmpty()) {
                        return ContactsResult.SuccessEmpty
                    } else {
                        val items = ArrayList<ListItem>(contacts.size+1)

                        for (contact in contacts) {
                            val item = ListItem(ItemType.CONTACT, contact, false, contact.displayName)
                            items.add(item)
                        }

                        // Sorting happens before ids are assigned, but each id depends only on the
                        // item's key, not on its position.
                        PinnedHeaderHelper.sortItems(items)

                        for (item in items) {
                            when (item.itemType) {
                                ItemType.CONTACT -> {
                                    // reuse the id already given to this key so list items keep stable ids
                                    item.id =
                                        listItemKeyToListItemIdMap.getOrPut(item.keyForFindingListItemId) {
                                            generatedId.getAndIncrement()
                                        }
                                }
                            }
                        }

                        return ContactsResult.Success(items)
                    }
                }

                // Runs after the background work and replaces the state wholesale. startTimestamp
                // here is the outer one, taken before queuing, so the logged time includes waiting
                // in the pool.
                override fun onPostExecute(result: ContactsResult) {
                    val tookTimeMS = System.currentTimeMillis() - startTimestamp
                    liveData.value = result
                    log("Load finished in ${tookTimeMS}ms, result=${result::class.java.simpleName}")
                }
            }, null)
        } else {
            // Returns early so the same state is not posted again on every resume.
            if (lastLoadResult == ContactsResult.MissingPermissions)
                return

            taskPool.cancelAllTasks(true)
            liveData.value = ContactsResult.MissingPermissions
        }
    }

    private val taskPool = AnimationTiming(1, 1, 60)
    private val deviceContactsManager = ContactCache.instance
    private var isInitialized = false

    /**
     * Entries are added and never removed, so a contact keeps its id for the life of this view
     * model.
     */
    private val listItemKeyToListItemIdMap= HashMap<String, Long>()

    private val eventHandler = EventBus

    open class ListItem(
            val itemType: ItemType, data: SyncDeviceContact?, isStarred: Boolean, displayName: String?) : PinnedHeaderHelper.SortableItem<SyncDeviceContact>(data, isStarred, displayName) {
        /**
         * The key joins the type ordinal, * for starred or - otherwise, and the contact id. For
         * example, a non-starred contact with id 42 gives 0-42; a null contact leaves only 0-.
         */
        val keyForFindingListItemId = "${itemType.ordinal}${if (isStarred) "*" else "-"}${data?.id ?: ""}"

        /**
         * Falls back from the contact id to its contactKey, then to the id key above.
         */
        override val stableSortKey: String get() = (data?.id) ?: data?.contactKey ?: keyForFindingListItemId

        /**
         * Returns the id assigned during the load, so the same contact keeps the same id across
         * reloads.
         */
        override fun generateId(): Long = id

        override fun toString(): String {
            return "ListItem{" +
                    "header='" + header + '\''.toString() +
                    ", displayName='" + displayName + '\''.toString() +
                    ", isStarred=" + isStarred +
                    ", data=" + data.toString() +
                    ", id=" + id +
                    ", headerId=" + headerId +
                    ", itemType=" + itemType +
                    '}'.toString()
        }
    }

    enum class ItemType {
       CONTACT
    }

    /**
     * Holds null until the first state is posted.
     */
    val liveData = MutableLiveData<ContactsResult>()
    private var allowShowingAppPromotionBanner = false

    override fun onCleared() {
        super.onCleared()
        // Counterpart to init, which registered the premium listener.
        taskPool.release(true, true)
        EventBus.unregister(premiumEventListener, EventTypes.PREMIUM)
    }

    @UiThread
    fun updateExtraItemsIfNeeded() {
        // Uses the same pool as loads but does not cancel pending tasks first.
        taskPool.executeTask(object : AsyncTaskEx<Void?, Void?, ContactsResult?>() {
            override fun doInBackground(vararg params: Void?): ContactsResult? {
                return getUpdatedResultWithExtraItemIfNeeded()
            }

            override fun onPostExecute(newRecentsResult: ContactsResult?) {
                if (newRecentsResult != null) {
                    liveData.value = newRecentsResult
                } else {
                    loadIfNeeded(false)
                }
            }
        }, null)
    }

    /**
     * This block is placed after every property declaration, so taskPool, liveData and the map are
     * initialized before the flow can call loadIfNeeded.
     */
    init {
        // reload whenever the device contacts change
        viewModelScope.launch {
            // collectLatest drops handling of an older emission when a newer one arrives.
            // loadIfNeeded returns as soon as its task is queued.
            ContactCache.instance.getContactsFlow().collectLatest {
                loadIfNeeded()
            }
        }
    }
}
