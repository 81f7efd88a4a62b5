/*
 * Backs a screen for choosing phone contacts to receive an invitation SMS. A search call loads
 * contacts once on a background task, drops those whose numbers belong to app users or already got
 * the SMS, and keeps one valid mobile number per contact. It then adds up to ten suggested copies
 * at the top and filters by the query into a UiState published through liveData. Selection lives
 * in two sets, contact keys (kept in SavedStateHandle) and phone numbers, which setSelected, the
 * load step and sendInvitations keep in step; sendInvitations sends the SMS, records the numbers,
 * clears the selection and re-runs the current search.
 */
package unnamed

import android.app.Application
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.db.DBProvider
import com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmecore.collections.CollectionUtils
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.SmsManagerCompat
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

class FreeGiftContactsViewModel(application: Application, private val savedState: SavedStateHandle) : BaseViewModel(application) {

    /**
     * Null until the first search, which sets Loading; isSelected and setSelected throw while it
     * is still null.
     */
    private val stateLiveData = MutableLiveData<UiState>()
    val selectedCount = MutableLiveData(0)
    private val executor = AnimationTiming(1, 1, 60)
    /**
     * Shared source of item ids for both real items and suggested copies, so the two never
     * collide.
     */
    private val idCounter = AtomicLong(0)
    private val highlightColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    private var isInitialLoad: Boolean = false
    /**
     * A missing saved set means a fresh screen, so isInitialLoad turns true and a new empty set is
     * stored; when the set is found, the screen is being restored and earlier picks are kept.
     */
    private val selectedKeys = savedState.get<HashSet<String>>(SAVED_STATE__SELECTED_ITEMS_CONTACT_KEYS) ?: run {
        isInitialLoad = true
        HashSet<String>().also { savedState.set(SAVED_STATE__SELECTED_ITEMS_CONTACT_KEYS, it) }
    }

    /**
     * Not saved; on a restored screen the load step rebuilds it from selectedKeys.
     */
    private val selectedPhones = HashSet<String>()
    private var lastQuery: String? = null
    /**
     * Cached result of the first load; later searches only filter it, and sendInvitations replaces
     * it with a copy without the sent numbers.
     */
    private var contactItems: ArrayList<ContactItem>? = null

    val liveData get() = stateLiveData

    @WorkerThread
    private fun buildSuggestions(result: ArrayList<ContactItem>) {

        // Each phone appears once here because the load step already dropped duplicate numbers.
        val counts = HashMap<String, Int>() // phone-number -> count
        val resultMap = HashMap<String, ContactItem>() // phone-number -> item
        for (item in result) {
            counts[item.phoneNumber] = 0
            resultMap[item.phoneNumber] = item
        }

        val callerIds = CallerIdDBManager.getCallerIds()
        if (callerIds != null) {
            for (callerId in callerIds) {
                val phoneNumber = callerId.phoneNumber ?: continue
                // Only numbers already in the list are counted; caller ids for other numbers are
                // ignored.
                counts[phoneNumber]?.let { count ->
                    counts[phoneNumber] = count + 1
                }
            }
        }

        val sortedByCounts = ArrayList(counts.entries)
        // Orders starred contacts first, then by higher caller-id count.
        sortedByCounts.sortWith(Comparator { o1, o2 -> compareEntries(resultMap, o1, o2) })
        val size = 10.coerceAtMost(sortedByCounts.size)

        val suggestions = HashSet<Long>()
        for (index in 0 until size) {
            val count = sortedByCounts[index].value
            val phoneNumber = sortedByCounts[index].key
            val item = resultMap[phoneNumber]!!
            // Given that order, the first unstarred entry with zero count means every later one is
            // zero too, so no further suggestion is made.
            if (count <= 0 && !item.data!!.isStarred) break

            // A suggested item is a second copy of a real item with a fresh id and an empty
            // display name argument, so the same phone appears twice in result.
            val suggestedItem = ContactItem(idCounter.getAndIncrement(), item.data!!, false, "", item.phoneNumber, item.formattedPhoneNumber, item.title, true)
            suggestions.add(suggestedItem.id)
            result.add(suggestedItem)
        }
        // Puts the suggested copies first, then sorts everything by display name.
        result.sortWith(Comparator { o1, o2 -> compareItems(suggestions, o1, o2) })
    }

    @UiThread
    fun initialSearch(query: String?) {
        // Only runs if no search has ever run, so a restored screen keeps its state.
        if (stateLiveData.value != null) return

        search(query)
    }

    fun isSelected(item: ContactItem): Boolean {
        if (stateLiveData.value == null) throw Exception("invalid case: accessing items before being fully initialize")

        return selectedKeys.contains(item.data!!.contactKey)
    }

    @UiThread
    fun search(newQuery: String?, forceQuery: Boolean = false) {
        // A null query becomes empty, which lists everything.
        val query = (newQuery ?: "").lowercase(Locale.getDefault())
        if (stateLiveData.value == null) {
            stateLiveData.value = UiState.Loading
        } else if (lastQuery == query && !forceQuery) {
            return
        }

        lastQuery = query

        executor.executeTask(object : AsyncTaskEx<Void, Void, UiState>() {
            override fun doInBackground(vararg params: Void?): UiState {
                var allItems = contactItems
                if (allItems == null) {

                    val syncedPhones = DBProvider.getInstance().getAppUsersPhoneNumbersDao().phoneNumbers
                    val freeGiftSentSmsPhones = DBProvider.getInstance().getFreeGiftSentSmsDao().getSentPhoneNumbers()

                    val contacts = ContactCache.getContacts()

                    allItems = ArrayList(CollectionUtils.getSize(contacts))
                    if (contacts != null && contacts.isNotEmpty()) {
                        val dedupPhones = HashSet<String>()
                        val dedupKeys = HashSet<String>()

                        contactLoop@ for (contact in contacts) {
                            for (phone in contact.allPhones) {
                                // One synced or already-invited number excludes the whole contact,
                                // not just that number.
                                if (syncedPhones.contains(phone)) continue@contactLoop
                                if (freeGiftSentSmsPhones.contains(phone)) continue@contactLoop
                            }

                            // Takes the first number that is a valid mobile number, formats and is
                            // not yet used by another contact, then stops, so each contact gives
                            // at most one item.
                            for (phone in contact.allPhones) {
                                if (!PhoneHelper.isValidMobileNumber(phone)) continue

                                val formattedPhone = PhoneHelper.formatNumber(phone)
                                if (formattedPhone == null || dedupPhones.contains(phone)) continue

                                dedupPhones.add(phone)
                                val title = if (contact.displayName == null) null else contact.displayName.trim()

                                val id = idCounter.getAndIncrement()
                                val contactKey = contact.contactKey
                                dedupKeys.add(contactKey)

                                // Restores selectedPhones for a restored screen; on a fresh load
                                // the picks are made after suggestions are built.
                                if (!isInitialLoad && selectedKeys.contains(contactKey)) {
                                    selectedPhones.add(phone)
                                }

                                allItems.add(ContactItem(id, contact, false, title, phone, formattedPhone, title, false))
                                break
                            }
                        }

                        // remove items that are no no longer exist from the selected-keys
                        if (!isInitialLoad) {
                            val iterator = selectedKeys.iterator()
                            while (iterator.hasNext()) {
                                val selectedKey = iterator.next()
                                if (!dedupKeys.contains(selectedKey)) iterator.remove()
                            }
                        }

                        // build suggestions
                        val totalCount = allItems.size
                        buildSuggestions(allItems)

                        if (isInitialLoad) {
                            // For example, if minVersion() gives 5 and 2 SMS were sent so far, 3
                            // items are picked, or fewer if the list is shorter.
                            var countNeeded = (FreeGiftLauncher.minVersion() - PrefsStore.smsSentSoFarToGetFreeGift).coerceAtMost(totalCount)
                            if (countNeeded > 0) {
                                // select suggestions
                                for (item in allItems) {
                                    val itemKey = item.data!!.contactKey
                                    if (selectedKeys.add(itemKey)) {
                                        selectedPhones.add(item.phoneNumber)
                                        if (--countNeeded == 0) break
                                    }
                                }
                            }

                            FireBaseAnalytics.trackFreeGiftViaSmsEvent(FireBaseAnalytics.FreeGiftViaSmsEvent.FREE_GIFT_CONTACTS_LIST_CHOOSER_FRAGMENT_SHOWN, null, selectedPhones.size.toLong())
                            // Cleared only after the first full load, so later loads treat
                            // selectedKeys as the user's own choice.
                            isInitialLoad = false
                        }

                        // postValue because this runs on the background thread.
                        selectedCount.postValue(selectedKeys.size)

                    } else {
                        // all contacts were deleted => no more contacts => reset
                        selectedKeys.clear()
                    }
                    contactItems = allItems
                }

                // filter for query
                val filtered = ArrayList<ContactItem>(allItems.size)
                val addedPhones = HashSet<String>()
                for (item in allItems) {
                    // Contacts without a display name are never shown.
                    val title = item.data!!.displayName ?: continue

                    if (query.isEmpty()) {
                        // With an empty query the first item per phone wins, which is the
                        // suggested copy when one exists, so a suggested contact shows only once,
                        // at the top.
                        if (addedPhones.add(item.phoneNumber)) {
                            filtered.add(ContactItem(item.id, item.data!!, item.isStarred, item.displayName, item.phoneNumber, item.formattedPhoneNumber, SpannableString(title), item.isSuggested))
                        }
                    } else {
                        if (item.isSuggested) continue // dont do suggestions in search

                        val sT = SpannableString(title)
                        val start = TextUtils3.indexOfWordStart(title, query)
                        // A negative start means the query matches no word start in the name, so
                        // the item is dropped.
                        if (start < 0) continue
                        val end = start + query.length
                        // Highlights the matched text, which spans the length of the query from
                        // the word start.
                        sT.setSpan(ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        filtered.add(ContactItem(item.id, item.data!!, item.isStarred, item.displayName, item.phoneNumber, item.formattedPhoneNumber, sT, false))
                    }
                }

                // Unlike the earlier count, this includes suggested copies.
                val totalCount = allItems.size

                PinnedHeaderHelper.assignIdsAndHeaders(filtered)
                return UiState.Loaded(filtered, query, totalCount)
            }

            override fun onPostExecute(result: UiState) {
                super.onPostExecute(result)
                // Drops the result when a newer query was issued meanwhile, unless the screen is
                // still in its first Loading state.
                if (query != lastQuery && liveData.value != UiState.Loading) return // check if another request was made while this request was running

                this@FreeGiftContactsViewModel.liveData.value = result
            }
        }, null)
    }

    @UiThread
    fun sendInvitations() {
        val allItems = contactItems ?: return

        // A snapshot, because selectedPhones is cleared below while the background task still
        // needs the numbers.
        val phones = HashSet(selectedPhones)

        val text = applicationContext.getString(R.string.activity_free_gift_via_sms__invitation_sms_message)
        // The message is split once and the same parts go to every number.
        val parts = SmsManagerCompat.getDefault(applicationContext).divideMessage(text)

        // Send SMS for each number
        for (phone in phones) {
            PhoneUtil.sendSmsUsingDefaultOrFirstSimCard(applicationContext, phone, parts)
        }

        // Invalidate the selection
        val currentQuery = lastQuery
        selectedPhones.clear()
        selectedKeys.clear()
        // Raises the count that the next fresh load subtracts when deciding how many contacts to
        // pick automatically.
        PrefsStore.smsSentSoFarToGetFreeGift += phones.size
        selectedCount.value = 0

        // Filter them from the list
        executor.executeTask(object : AsyncTaskEx<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {

                val list = ArrayList<FreeGiftSentSmsDTO>(phones.size)
                for (phone in phones) {
                    list.add(FreeGiftSentSmsDTO(0, phone))
                }
                DBProvider.getInstance().getFreeGiftSentSmsDao().insertAll(list)

                // filter out
                val filtered = ArrayList(allItems)
                val iterator = filtered.iterator()
                while (iterator.hasNext()) {
                    if (phones.contains(iterator.next().phoneNumber)) {
                        iterator.remove()
                    }
                }
                contactItems = filtered

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // When the query changed meanwhile, the newer search is left to publish its own
                // result.
                if (currentQuery != lastQuery) return
                // Forced because the query is unchanged and would otherwise be skipped.
                search(currentQuery, true)
            }
        }, null)
    }

    @UiThread
    fun setSelected(item: ContactItem, selected: Boolean) {
        if (stateLiveData.value == null) throw Exception("invalid case: accessing items before being fully initialize")

        val contactKey = item.data!!.contactKey
        val phone = item.phoneNumber

        if (selected) {
            // The count shown comes from the key set, so the same contact picked both as a
            // suggestion and as a real item counts once.
            selectedKeys.add(contactKey)
            selectedPhones.add(phone)
        } else {
            selectedKeys.remove(contactKey)
            selectedPhones.remove(phone)
        }

        selectedCount.value = selectedKeys.size
    }

    /**
     * List row for one contact number; title holds either plain text or the highlighted match, and
     * isSuggested marks the copies shown at the top.
     */
    class ContactItem(
        id: Long,
        item: SyncDeviceContact,
        isStarred: Boolean,
        displayName: String?,
        val phoneNumber: String,
        val formattedPhoneNumber: String,
        var title: CharSequence?, //can be string or spannable string
        val isSuggested: Boolean)
        : PinnedHeaderHelper.SortableItem<SyncDeviceContact>(item, isStarred, displayName) {

        init {
            this.id = id
        }

        /**
         * Returns the id given at construction, which the view model takes from its counter.
         */
        override fun generateId(): Long {
            return id
        }
    }

    companion object {

        private const val SAVED_STATE__SELECTED_ITEMS_CONTACT_KEYS = "SAVED_STATE__SELECTED_ITEMS_CONTACT_KEYS"

        /**
         * Sorts entries with starred contacts first and, among equals, the larger caller-id count
         * first.
         */
        private fun compareEntries(map: HashMap<String, ContactItem>, o1: Map.Entry<String, Int>, o2: Map.Entry<String, Int>): Int {
            val o1IsStarred = map[o2.key]!!.data!!.isStarred
            val o2IsStarred = map[o1.key]!!.data!!.isStarred
            val starredCompare = java.lang.Boolean.compare(o1IsStarred, o2IsStarred)
            return if (starredCompare != 0) starredCompare else Integer.compare(o2.value, o1.value)
        }

        /**
         * Puts items whose id is in suggestions ahead of the rest, then orders by display name.
         */
        private fun compareItems(suggestions: HashSet<Long>, o1: ContactItem, o2: ContactItem): Int {
            val suggestionsCompare = java.lang.Boolean.compare(suggestions.contains(o2.id), suggestions.contains(o1.id))
            return if (suggestionsCompare != 0) suggestionsCompare else TextUtils3.compareStrings(o1.displayName, o2.displayName, true)
        }
    }

    /**
     * Loading is set only by the very first search; Loaded carries the filtered items, the
     * lowercased query and the total number of cached items.
     */
    sealed class UiState {
        class Loaded(val items: ArrayList<ContactItem>, val query: String?, val totalCount: Int) : UiState()
        data object Loading : UiState()
    }
}
