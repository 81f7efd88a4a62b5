/*
 * Keeps the favorites speed-dial grid in step with the device's starred contacts and the stored
 * favorite rows. Once contacts permission is reported granted, it collects the contact cache flow
 * and, for each emitted list, merges starred contacts with the stored rows on the IO dispatcher.
 * It then publishes a FavoritesResult into a private state flow, and the public state maps that
 * result to a view state. Add, remove, edit and reorder write to the DAO in background coroutines.
 * Remove and reorder change the published result immediately, while add publishes after its insert
 * returns. The next contacts emission reruns the merge and replaces the list with what the
 * database and contacts yield.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import androidx.annotation.UiThread
import androidx.lifecycle.viewModelScope
import com.dormezo.db.DBProvider
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseViewModel
import unnamed.ContactCache
import unnamed.ContactSyncMapper
import unnamed.ContactUriLookup
import unnamed.ContactsHelper
import unnamed.ContactsPermissionRule
import unnamed.DispatcherProvider
import unnamed.LogCategory
import unnamed.Logger
import unnamed.PrefsStore

class FavoritesFragmentViewModel(
    application: Application
) : BaseViewModel(application) {

    companion object {
        /**
         * Values of Item.type that tell the header row from favorite rows.
         */
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_NORMAL_ITEM = 1
    }

    /**
     * The coroutine collecting the contacts flow; it is cancelled before a new one starts and on
     * revoke or clear, so at most one collector runs.
     */
    private var contactsCollectionJob: Job? = null

    /**
     * Raw outcome of a load or an edit; the only input to the mapped state below.
     */
    sealed class FavoritesResult {
        object Loading : FavoritesResult()
        object MissingPermissions : FavoritesResult()
        object SuccessEmpty : FavoritesResult()
        data class Success(val items: List<Item>) : FavoritesResult()
    }

    /**
     * What the favorites screen shows for the current result: the grid (with the add button while
     * no favorite is in it), or the empty screen.
     */
    sealed class FavoritesViewState {
        object Loading : FavoritesViewState()
        data class ShowContent(val listItems: ArrayList<Item>, val addFavoriteFabButtonVisible: Boolean) : FavoritesViewState()
        data class ShowEmptyScreen(val hasAtLeastOneFavorite: Boolean) : FavoritesViewState()
    }

    /**
     * The header always carries id 0; a NormalItem carries the database id of its favorite row.
     */
    sealed class Item(open val id: Long, val type: Int) {

        object HeaderItem : Item(0L, ITEM_TYPE_HEADER)

        data class NormalItem(
            override val id: Long,
            val contactUiModel: FavoriteContactUiModel,
            val favoriteSpeedDialDTO: FavoriteSpeedDialDTO
        ) : Item(id, ITEM_TYPE_NORMAL_ITEM)
    }

    internal val favoriteSpeedDialDao = DBProvider.getInstance().getFavoriteSpeedDialDao()

    private val _state = MutableStateFlow<FavoritesResult>(FavoritesResult.Loading)
    /**
     * The button shows only when a Success list has no NormalItem, for example a list holding just
     * the header. MissingPermissions and SuccessEmpty both map to ShowEmptyScreen(false), so the
     * view state cannot tell them apart.
     */
    val state: Flow<FavoritesViewState> = _state.map { result ->
        when (result) {
            is FavoritesResult.Success -> FavoritesViewState.ShowContent(
                ArrayList(result.items),
                addFavoriteFabButtonVisible = result.items.none { it is Item.NormalItem }
            )
            FavoritesResult.Loading -> FavoritesViewState.Loading
            FavoritesResult.SuccessEmpty, FavoritesResult.MissingPermissions -> FavoritesViewState.ShowEmptyScreen(false)
        }
    }

    /**
     * Appends a newly added favorite to the current list without reloading it from the database.
     */
    internal fun applyOptimisticAdd(
        deviceContact: SyncDeviceContact,
        favoriteSpeedDialDTO: FavoriteSpeedDialDTO
    ) {
        Logger.logMessage(LogCategory.FAV, { "applyOptimisticAdd deviceContact:$deviceContact" })

        // Success is copied, and SuccessEmpty gets the header under the same prefs check used when
        // loading. Loading or MissingPermissions start empty, so the new item becomes the only
        // entry, with no header.
        val currentList = when (val s = _state.value) {
            is FavoritesResult.Success -> s.items.toMutableList()
            is FavoritesResult.SuccessEmpty -> mutableListOf<Item>().apply {
                if (!PrefsStore.hasSynced && !PrefsStore.isSkippedSync) {
                    add(Item.HeaderItem)
                }
            }
            else -> mutableListOf()
        }

        currentList.add(
            Item.NormalItem(
                id = favoriteSpeedDialDTO.id,
                contactUiModel = deviceContact.toFavoriteUiModel(),
                favoriteSpeedDialDTO = favoriteSpeedDialDTO
            )
        )

        // Always publishes Success, replacing even a MissingPermissions or Loading result.
        _state.value = FavoritesResult.Success(currentList)
    }

    /**
     * Null means no state has been reported yet, so the first call always goes through, whether
     * granted or not.
     */
    private var lastContactsPermissionGranted: Boolean? = null

    fun onContactsPermissionStateChanged(granted: Boolean) {
        // Repeated reports of the same state are ignored, so a redundant grant does not restart
        // collection.
        if (lastContactsPermissionGranted == granted) {
            return
        }

        val oldValue = lastContactsPermissionGranted
        lastContactsPermissionGranted = granted

        Logger.logMessage(LogCategory.FAV, { "onContactsPermissionStateChanged: $oldValue -> $granted" })

        if (granted) {
            contactsCollectionJob?.cancel()
            // collectLatest cancels the previous performLoad when a newer contacts list arrives.
            // Cancellation only takes effect at suspension points, so a merge already running may
            // still finish its database writes, but its result is not published.
            contactsCollectionJob = viewModelScope.launch {
                ContactCache.instance.getContactsFlow().collectLatest { contacts ->
                    performLoad(CopyOnWriteArrayList(contacts))
                }
            }
        } else {
            contactsCollectionJob?.cancel()
            contactsCollectionJob = null
            // On revoke the empty screen is published at once, without waiting for any load.
            _state.value = FavoritesResult.MissingPermissions
        }
    }

    override fun onCleared() {
        super.onCleared()

        contactsCollectionJob?.cancel()
    }

    /**
     * Merges the starred device contacts with the stored favorites: rows whose contact no longer
     * exists are deleted, newly starred contacts are appended, and the orders are renumbered and
     * persisted when they changed.
     */
    private fun loadFavoritesInternal(fetchedDeviceContacts: CopyOnWriteArrayList<SyncDeviceContact>): FavoritesResult {
        if (fetchedDeviceContacts.isEmpty()) {
            // With no device contacts every stored favorite is stale, so clear them all.
            favoriteSpeedDialDao.deleteAll()
            Logger.logMessage(LogCategory.FAV, { "loadFavoritesInternal: SuccessEmpty — contacts list is empty" })
            return FavoritesResult.SuccessEmpty
        }

        val list = ArrayList<Item>()
        // The header row is shown while the user has neither synced nor skipped sync.
        if (!PrefsStore.hasSynced && !PrefsStore.isSkippedSync) {
            list.add(Item.HeaderItem)
        }

        // ── current device contacts starred list ordered by contactKey ──
        val currentDeviceContactsStarredList = ArrayList<SyncDeviceContact>()
        fetchedDeviceContacts.forEach {
            if (it.isStarred) {
                currentDeviceContactsStarredList.add(it)
            }
        }

        Logger.logMessage(LogCategory.FAV, { "loadFavoritesInternal: starred=${currentDeviceContactsStarredList.map { it.displayName }}" })

        // Every starred contact must have a non-null contactKey; a null one throws here.
        currentDeviceContactsStarredList.sortWith { contact1, contact2 -> contact1.contactKey!!.compareTo(contact2.contactKey!!) }

        // If two starred contacts share a key, the later one replaces the earlier in
        // syncKeyToDeviceContactMap.
        val deviceContactToSyncKeyMap = HashMap<SyncDeviceContact, String>(currentDeviceContactsStarredList.size)
        val syncKeyToDeviceContactMap = HashMap<String, SyncDeviceContact>(currentDeviceContactsStarredList.size)

        currentDeviceContactsStarredList.forEach {
            val key = it.contactKey!!
            deviceContactToSyncKeyMap[it] = key
            syncKeyToDeviceContactMap[key] = it
        }

        // ── read favorites from db ──
        val dbFavorites = favoriteSpeedDialDao.getAll().toMutableList()
        Logger.logMessage(LogCategory.FAV, { "loadFavoritesInternal: dbFavorites=${dbFavorites.size}" })

        val keysFromDb = HashSet<String>(dbFavorites.size)
        // Duplicate keys among stored rows collapse into one entry of this set.
        dbFavorites.mapTo(keysFromDb) { it.contactKey }

        if (keysFromDb.isNotEmpty()) {
            // ── determine stale db rows (those whose starred contact no longer
            // exists) ─────────────────────────────────────────────────────
            val dbEntryOrderNumbersToDelete = HashSet<Long>(keysFromDb.size)
            val dbEntryContactKeysToDelete = HashSet<String>(keysFromDb.size)
            val keysIterator = keysFromDb.iterator()
            // After this loop keysFromDb holds only keys that are still starred; the remaining
            // keys decide below which starred contacts are new.
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                if (!syncKeyToDeviceContactMap.containsKey(key)) {
                    keysIterator.remove()
                    dbEntryContactKeysToDelete.add(key)
                }
            }

            // Every row with a stale key is dropped from dbFavorites and its id collected, so a
            // key stored in two rows loses both. They are then deleted in one call.
            val dbEntriesToPurge = dbFavorites.iterator()
            while (dbEntriesToPurge.hasNext()) {
                val dbEntry = dbEntriesToPurge.next()
                if (dbEntryContactKeysToDelete.contains(dbEntry.contactKey)) {
                    dbEntryOrderNumbersToDelete.add(dbEntry.id)
                    dbEntriesToPurge.remove()
                }
            }

            if (dbEntryOrderNumbersToDelete.isNotEmpty()) {
                favoriteSpeedDialDao.deleteByIds(dbEntryOrderNumbersToDelete.toLongArray())
            }
        }

        // ── starred contacts not yet persisted in favorites db ────────────────
        val starredContactsToAddToDb = ArrayList<SyncDeviceContact>(deviceContactToSyncKeyMap.size - keysFromDb.size)
        deviceContactToSyncKeyMap.forEach {
            if (!keysFromDb.contains(it.value)) {
                starredContactsToAddToDb.add(it.key)
            }
        }

        // ── build ordered list + pending-insert list ─────────────────────────
        val orderedListCapacity = dbFavorites.size + starredContactsToAddToDb.size
        val orderedList = ArrayList<FavoriteSpeedDialDTO>(orderedListCapacity)
        // Surviving rows are sorted by stored order and renumbered 0..n-1. Example: orders 0, 2, 5
        // become 0, 1, 2, and since index 1 differs from 2 the flag is set and everything is
        // rewritten.
        dbFavorites.sortBy { it.order }

        var hasMissingOrderNumber = false
        dbFavorites.forEachIndexed { expectedOrder, dbEntry ->
            if (expectedOrder != dbEntry.order) {
                hasMissingOrderNumber = true
            }
            orderedList.add(
                FavoriteSpeedDialDTO(dbEntry.id, dbEntry.assignedPhoneNumber, expectedOrder, dbEntry.contactKey, dbEntry.contactId)
            )
        }

        if (starredContactsToAddToDb.isNotEmpty()) {
            // New favorites get id 0, no assigned number and orders after the existing rows; with
            // 2 surviving rows they get 2, 3 and so on.
            orderedList.addAll(
                starredContactsToAddToDb.mapIndexed { index, deviceContact ->
                    FavoriteSpeedDialDTO(0, null, dbFavorites.size + index, deviceContact.contactKey!!, deviceContact.id!!)
                }
            )
            hasMissingOrderNumber = true
        }

        if (hasMissingOrderNumber) {
            // The whole ordered list, existing rows included, is passed to insertAll. The ids are
            // copied back by index, which relies on insertAll returning one id per DTO in the same
            // order.
            val addedIds = favoriteSpeedDialDao.insertAll(orderedList)
            orderedList.forEachIndexed { index, favDto ->
                favDto.id = addedIds[index]
            }
        }

        Logger.logMessage(LogCategory.FAV, { "loadFavoritesInternal: orderedList=${orderedList.size}, starredToAdd=${starredContactsToAddToDb.size}" })

        // For example, no contact is starred and no stored row survived. The header row is not
        // shown in this case.
        if (orderedList.isEmpty()) {
            Logger.logMessage(LogCategory.FAV, { "loadFavoritesInternal: SuccessEmpty — no favorites after merge (starred=${currentDeviceContactsStarredList.size}, db=${dbFavorites.size})" })
            return FavoritesResult.SuccessEmpty
        }

        // Each DTO's key resolves, since stale rows were removed and new rows came from the
        // starred map.
        orderedList.forEach { dto ->
            val deviceContact = syncKeyToDeviceContactMap[dto.contactKey]!!
            list.add(Item.NormalItem(dto.id, deviceContact.toFavoriteUiModel(), dto))
        }

        return FavoritesResult.Success(list)
    }

    internal suspend fun performLoad(contacts: CopyOnWriteArrayList<SyncDeviceContact>) {
        val start = System.currentTimeMillis()
        Logger.logMessage(LogCategory.FAV, { "performLoad() start contacts ${contacts.map { it.displayName }}" })

        // Returns before any database work once isCleared is set.
        if (isCleared) {
            return
        }

        // Loading also requires the upload-contacts preference. Without it or the permission, the
        // empty screen is shown and the database is left untouched.
        if (!ContactsPermissionRule.isSatisfied(applicationContext) || !PrefsStore.isAllowedToUploadContacts) {
            if (_state.value !is FavoritesResult.MissingPermissions) {
                _state.value = FavoritesResult.MissingPermissions
            }
            return
        }

        // The merge does blocking DAO calls, so it runs on the IO dispatcher; the result is
        // published back in the caller's context.
        val result = withContext(DispatcherProvider.io) {
            loadFavoritesInternal(contacts)
        }

        Logger.logMessage(LogCategory.FAV, { "performLoad() done in ${System.currentTimeMillis() - start}ms, result=${result.javaClass.simpleName}" })

        _state.value = result
    }

    /**
     * Removes by id from a copy of the current list and publishes only if something was removed.
     * The database delete is launched regardless. If only the header is left, the list is not
     * empty, so it stays Success and the add button shows.
     */
    fun removeItem(itemToRemove: Item.NormalItem) {
        Logger.logMessage(LogCategory.FAV, { "removeItem" })

        // remove from live list
        val value = _state.value
        val currentItems = (value as? FavoritesResult.Success)?.items?.toMutableList()
        if (currentItems?.removeIf { it is Item.NormalItem && it.id == itemToRemove.id } == true) {
            _state.value = if (currentItems.isEmpty()) FavoritesResult.SuccessEmpty else FavoritesResult.Success(currentItems)
        }

        // remove from database
        viewModelScope.launch(DispatcherProvider.io) {
            favoriteSpeedDialDao.deleteByIds(longArrayOf(itemToRemove.id))
        }
    }

    /**
     * Resolves the contact from the DTO's key and id and returns silently if either lookup fails.
     * A starred contact that already has a row with this key is left alone. Otherwise the row is
     * appended, and a contact that was not starred is starred first. The returned id is written
     * into the DTO before it is added to the visible list on the main dispatcher.
     */
    @SuppressLint("MissingPermission")
    @UiThread
    fun saveAsNewItem(newFavoriteSpeedDialDTO: FavoriteSpeedDialDTO) {
        Logger.logMessage(LogCategory.FAV, { "saveAsNewItem $newFavoriteSpeedDialDTO" })

        viewModelScope.launch(DispatcherProvider.io) {
            val uri: Uri = ContactUriLookup.lookupContactUri(applicationContext, newFavoriteSpeedDialDTO.contactKey, newFavoriteSpeedDialDTO.contactId) ?: return@launch
            val contact = ContactSyncMapper.findContactByUri(uri) ?: return@launch

            Logger.logMessage(LogCategory.FAV, { "isStarred ${contact.isStarred}" })

            if (contact.isStarred) {
                val interestingDao = favoriteSpeedDialDao.getByContactKey(newFavoriteSpeedDialDTO.contactKey)

                if (interestingDao != null) {
                    return@launch
                }

                val insertedItemId = favoriteSpeedDialDao.appendFavorite(newFavoriteSpeedDialDTO)
                Logger.logMessage(LogCategory.FAV, { "insertWithItemInLastOrder $insertedItemId" })
                newFavoriteSpeedDialDTO.id = insertedItemId

                withContext(DispatcherProvider.main) {
                    applyOptimisticAdd(contact, newFavoriteSpeedDialDTO)
                }
            } else {
                ContactsHelper.setStarred(applicationContext, uri, true)

                // get last order number and insert new item
                val insertedItemId = favoriteSpeedDialDao.appendFavorite(newFavoriteSpeedDialDTO)
                Logger.logMessage(LogCategory.FAV, { "insertWithItemInLastOrder $insertedItemId" })
                newFavoriteSpeedDialDTO.id = insertedItemId

                withContext(DispatcherProvider.main) {
                    applyOptimisticAdd(contact, newFavoriteSpeedDialDTO)
                }
            }
        }
    }

    @UiThread
    fun saveItem(item: Item.NormalItem) {
        val favoriteSpeedDialDTO = item.favoriteSpeedDialDTO
        viewModelScope.launch(DispatcherProvider.io) {
            favoriteSpeedDialDao.updateOne(favoriteSpeedDialDTO)
        }
    }

    /**
     * Renumbers only NormalItems from 0, skipping the header, and changes each DTO's order in
     * place. Only changed DTOs are written. Example: [Header, A(0), C(2), B(1)] leaves A at 0,
     * sets C to 1 and B to 2, and updates C and B.
     */
    @UiThread
    fun saveItemsOrder(items: List<Item>) {
        val itemsToUpdate = ArrayList<FavoriteSpeedDialDTO>()
        var order = 0
        items.forEach {
            if (it is Item.NormalItem) {
                if (it.favoriteSpeedDialDTO.order != order) {
                    it.favoriteSpeedDialDTO.order = order
                    itemsToUpdate.add(it.favoriteSpeedDialDTO)
                }
                order++
            }
        }

        // The given list becomes the state even when no order changed; SuccessEmpty results only
        // from a list with no entries at all.
        _state.value = if (items.isEmpty()) FavoritesResult.SuccessEmpty else FavoritesResult.Success(items.toList())

        if (itemsToUpdate.isEmpty()) {
            return
        }

        viewModelScope.launch(DispatcherProvider.io) {
            Logger.logMessage(LogCategory.FAV, { "itemsToUpdate orders: ${itemsToUpdate.map { it.order }}" })
            favoriteSpeedDialDao.updateAll(itemsToUpdate)
        }
    }

}
