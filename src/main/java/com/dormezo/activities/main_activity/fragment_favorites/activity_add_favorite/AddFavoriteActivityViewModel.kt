package com.dormezo.activities.main_activity.fragment_favorites.activity_add_favorite

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.ContactCache
import unnamed.DispatcherProvider
import unnamed.PinnedHeaderHelper

class AddFavoriteActivityViewModel(application: Application) : BaseViewModel(application) {

    sealed class AddFavoriteResult {
        data object Loading : AddFavoriteResult()
        data object SuccessEmpty : AddFavoriteResult()
        class Success(val listItems: List<ListItem>) : AddFavoriteResult()
    }

    class ListItem(val deviceContact: SyncDeviceContact, displayName: String?) : PinnedHeaderHelper.SortableItem<SyncDeviceContact>(deviceContact, displayName) {
        /**
         * Contacts sharing one contactKey receive the same list item id.
         */
        val keyForFindingListItemId: String = deviceContact.contactKey

        override fun generateId(): Long = id
    }

    //this map is used to make the ids of listItems consistent (i.e less diff)
    internal val listItemKeyToListItemIdMap = HashMap<String/* key for finding list item id */, Long/*list item id*/>()
    /**
     * Ids start at 0 and only count up, and the map keeps each contact key's first id across
     * refreshes. For example, contacts A and B get 0 and 1, and a later list of B and C gives B 1
     * again and C 2.
     */
    internal val generatedId = AtomicLong(0)

    /**
     * Stays Loading until the cache emits its first list.
     */
    private val _state = MutableStateFlow<AddFavoriteResult>(AddFavoriteResult.Loading)
    val state: StateFlow<AddFavoriteResult> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // collectLatest cancels a build still running when a newer contact list arrives, so an
            // older list cannot overwrite the state of a newer one.
            ContactCache.contactsFlow.collectLatest {
                _state.value = buildResult(it)
            }
        }
    }

    private suspend fun buildResult(contacts: CopyOnWriteArrayList<SyncDeviceContact>): AddFavoriteResult = withContext(DispatcherProvider.default()) {
        //no contacts
        if (contacts.isEmpty()) return@withContext AddFavoriteResult.SuccessEmpty

        //map the contacts to list items
        val listItems = contacts.map { ListItem(deviceContact = it, displayName = it.displayName) }.toCollection(ArrayList())
        if (listItems.isEmpty()) return@withContext AddFavoriteResult.SuccessEmpty

        //sort list items
        PinnedHeaderHelper.sortItems(listItems)

        //assign ids (using the map so the ids will be consistent in refresh)
        listItems.forEach { listItem ->
            listItem.id = listItemKeyToListItemIdMap.getOrPut(key = listItem.keyForFindingListItemId) { generatedId.getAndIncrement() }
        }

        //generate headers and assign ids to them
        PinnedHeaderHelper.assignIdsAndHeaders(listItems)

        AddFavoriteResult.Success(listItems)
    }
}
