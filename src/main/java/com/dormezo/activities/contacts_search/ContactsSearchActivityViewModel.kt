/*
 * Searches the device's contacts by name and phone number off the main thread and publishes the
 * outcome as a SearchState through liveData. bindQuery registers addressBookListener on every
 * resume and runs the first query. performQuery skips the work when the query and the repository
 * versions are unchanged. Otherwise it cancels queued work and either posts EmptyQuery or queues a
 * background task. That task scans the contacts, highlights matches, gives each row a stable id
 * and sorts the rows before onPostExecute posts them. Address book changes re-run the current
 * query, and onCleared removes the listener and shuts the executor down.
 */
package com.dormezo.activities.contacts_search

import android.annotation.SuppressLint
import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import unnamed.BaseViewModel
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getColorCompat

import contacts.SyncContactsRepository

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.max

import com.dormezo.helpers.PhoneNumberHelper

import unnamed.AnimationTiming
import unnamed.AsyncTaskEx
import unnamed.TextUtils3

class ContactsSearchActivityViewModel(application: Application) : BaseViewModel(application) {
    /**
     * AnimationTiming(1, 1, 60) takes over: queries are queued and cancelled through this executor,
     * and onCleared shuts it down.
     */
    private val executor = AnimationTiming(1, 1, 60)
    /**
     * The repository is used as a shared object, so the listener added to it stays registered
     * until onCleared removes it.
     */
    private val repository = SyncContactsRepository
    /**
     * The color is resolved once here and reused by every highlight span built on the background
     * thread.
     */
    private val highlightColor = applicationContext.getColorCompat(R.color.colorPrimary)
    /**
     * Together with liveData starting out null, this means the first performQuery always searches.
     */
    private var lastVersion: Long = Long.MIN_VALUE
    val liveData = MutableLiveData<SearchState>()
    /**
     * Maps a (contact key, trimmed raw phone number) pair to a result id, so repeating a search
     * returns the same id for the same row. For example, the first two new pairs get 0 and 1, and
     * a later search still gives them 0 and 1.
     */
    private val contactIdCache = ConcurrentHashMap<Pair<String, String>, Long>()
    /**
     * Source of ids for pairs not yet in contactIdCache; getAndIncrement keeps them unique across
     * threads.
     */
    private val nextContactId = AtomicLong(0)

    sealed class SearchState(
        /**
         * The search query that was searched
         */
        val query: String,
    ) {
        /**
         * The state where no query is actually being searched
         */
        data object EmptyQuery : SearchState("")

        /**
         * The state where the search query has led to no results
         */
        class NoResults(query: String) : SearchState(query)

        /**
         * The state where the search query has led to a list of results to be shown,
         * each result is represented as a [SearchResult]
         */
        class ResultsFound(
            query: String,
            val items: ArrayList<SearchResult>,
        ) : SearchState(query)
    }

    /**
     * Represents a contact search result that was matched by a [ContactsSearchActivityViewModel.SearchState.query]
     */
    class SearchResult(
        /**
         * An ID (could be used as RV's diff-utils id) to be used for identifying the diff between each item
         * in case search was done a second time to update the search results
         */
        val id: Long,
        val formattedTitle: CharSequence,
        val formattedSubtitle: CharSequence,
        val deviceContact: SyncDeviceContact,
    )

    /**
     * Re-runs whatever query the current state holds; if no state has been posted yet, a change
     * does nothing.
     */
    private val addressBookListener: SyncContactsRepository.SyncChangeListener = object : SyncContactsRepository.SyncChangeListener {
        override fun onAddressBookUpdated() {
            liveData.value?.let { state: SearchState -> this@ContactsSearchActivityViewModel.performQuery(state.query) }
        }
    }

    /**
     * A new observer is added on each call, and addListener runs on every resume; the only removal
     * is in onCleared.
     */
    fun bindQuery(lifecycle: Lifecycle, query: String) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                repository.addListener(addressBookListener)
            }
        })
        // The search starts right away and does not wait for the lifecycle to resume.
        performQuery(query)
    }

    override fun onCleared() {
        super.onCleared()
        // The listener is removed before the executor is shut down, so no new query is queued
        // after that point.
        repository.removeListener(addressBookListener)
        executor.shutdown(true, true)
    }

    /**
     * Reads and writes liveData.value synchronously, and LiveData's setValue must run on the main
     * thread, so this must be called from there.
     */
    fun performQuery(query: String) {
        val currentState = liveData.value
        // Combines both repository versions into one number. For example, device 5 and sync 7 give
        // 7, and repeating the same query is skipped while 7 <= lastVersion.
        val version = max(repository.getDeviceContactsVersion(), repository.getSyncContactsVersion())
        if ((currentState != null) && (currentState.query == query) && (version <= lastVersion)) {
            // Already searched, and no change since then. No need to search again
            executor.cancelAllTasks(true)
            return
        }
        // The version is recorded before the search finishes, so a repeat call for the same query
        // in the meantime takes the early-return path.
        lastVersion = version
        val isQueryBlank = query.isBlank()
        // Cancelling before the blank check keeps a pending search from later overwriting
        // EmptyQuery.
        executor.cancelAllTasks(true)
        if (isQueryBlank) {
            liveData.value = SearchState.EmptyQuery
            return
        }
        executor.executeTask(object : AsyncTaskEx<Void, Void, SearchState>() {
            @SuppressLint("MissingPermission")
            override fun doInBackground(vararg params: Void): SearchState? {
                // A cancelled task returns null, and onPostExecute ignores null, so the previous
                // state stays.
                repository.refreshContacts(shouldBlock = false)
                return if (isCancelled) null else {
                    val results: ArrayList<SearchResult> = ArrayList()

                    val deviceContacts = repository.getDeviceContacts()
                    // A null contact list is reported as NoResults rather than as an error.
                    if (deviceContacts == null) {
                        SearchState.NoResults(query = query)
                    } else {
                        // Collects the keys of contacts whose name matches at index 0; the
                        // comparator ranks these higher.
                        val favoriteDeviceContactIds = HashSet<String>(deviceContacts.size)

                        // A contact is skipped when its phones, display name or contact key is
                        // null, or when its trimmed name or phone list is empty.
                        deviceContacts.forEach contactsLoop@{ contact ->
                            contact.phones?.let { phones: MutableList<PhoneSyncField> ->
                                val contactName = contact.displayName?.trim() ?: return@contactsLoop
                                val contactContactKey = contact.contactKey ?: return@contactsLoop

                                if (contactName.isNotEmpty() && phones.isNotEmpty()) {
                                    // A negative index means no match. Otherwise the span runs
                                    // from the index for query.length characters, so the match is
                                    // assumed to be as long as the query.
                                    val contactNameMatchIndex = TextUtils3.indexOfWordStart(contactName, query)
                                    val contactNameHighlightedResult = if (contactNameMatchIndex < 0) {
                                        contactName

                                    } else {
                                        // We have a match for contact name, highlight it
                                        val contactNameHighlightedResult = SpannableString(contactName)
                                        contactNameHighlightedResult.setSpan(
                                            ForegroundColorSpan(highlightColor),
                                            contactNameMatchIndex,
                                            contactNameMatchIndex + query.length,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        contactNameHighlightedResult
                                    }

                                    if (contactNameMatchIndex == 0) {
                                        // Contact name matches right at its start
                                        favoriteDeviceContactIds += contactContactKey
                                    }

                                    // Each usable phone number becomes its own result, so one
                                    // contact can produce several rows that share the same title.
                                    phones.forEach { phone ->
                                        phone.phone.number?.trim()?.let { phoneNumber: String ->
                                            if (!phoneNumber.isBlank()) {
                                                // A number that formatNumber turns into null is
                                                // dropped. The fuzzy range is kept only when start <
                                                // end, and the highlight is applied to the formatted
                                                // number.
                                                PhoneNumberHelper.formatNumber(phoneNumber)?.let { normalizedNumber ->
                                                    val phoneNumberHighlightedResult = TextUtils3.fuzzyMatchRange(
                                                        normalizedNumber,
                                                        query,
                                                        TextUtils3.getAllowedChars()
                                                    )
                                                        ?.takeIf { it.first < it.second } // match found
                                                        ?.let { matchIndexes ->
                                                            // We have a match for phone number field, highlight it
                                                            val highlightedPhoneNumber = SpannableString(normalizedNumber)
                                                            highlightedPhoneNumber.setSpan(
                                                                ForegroundColorSpan(highlightColor),
                                                                matchIndexes.first,
                                                                matchIndexes.second,
                                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                            )
                                                            highlightedPhoneNumber
                                                        } ?: run {
                                                        // No highlighted phone number
                                                        if (contactNameMatchIndex < 0) {
                                                            // No match at all
                                                            return@forEach
                                                        }
                                                        // The number is shown without a highlight only when
                                                        // the name matched. With neither match,
                                                        // return@forEach skips just this phone, not the
                                                        // contact.
                                                        normalizedNumber
                                                    }

                                                    // The key uses the trimmed raw number, not the
                                                    // formatted one, so ids depend on the stored number
                                                    // text.
                                                    val resultId = contactIdCache.getOrPut(Pair(contactContactKey, phoneNumber)) {
                                                        nextContactId.getAndIncrement()
                                                    }

                                                    results.add(
                                                        SearchResult(
                                                            id = resultId,
                                                            formattedTitle = contactNameHighlightedResult,
                                                            formattedSubtitle = phoneNumberHighlightedResult,
                                                            deviceContact = contact
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Checked again after the full scan, so a query cancelled during the loop
                        // never sorts or publishes its rows.
                        if (isCancelled) {
                            return null
                        }

                        // Now take all of those results and sort them somehow

                        if (results.isEmpty()) {
                            SearchState.NoResults(query = query)

                        } else {
                            // Rows from different contacts are ordered by: starred first, then
                            // name-prefix matches, then TextUtils3.compareStrings on display
                            // names, then id. Rows from the same contact go straight to the id
                            // comparison, so a contact's numbers keep their id order.
                            results.sortWith(object : Comparator<SearchResult> {
                                override fun compare(lhs: SearchResult, rhs: SearchResult): Int {
                                    // Prefer name sorting, push favorite matches upwards
                                    val lhsContactKey = lhs.deviceContact.contactKey
                                    val rhsContactKey = rhs.deviceContact.contactKey
                                    if (lhsContactKey != rhsContactKey) {
                                        val lhsIsStarred = lhs.deviceContact.isStarred
                                        val rhsIsStarred = rhs.deviceContact.isStarred
                                        if (lhsIsStarred != rhsIsStarred) {
                                            // For example, a starred "Zed" sorts above an
                                            // unstarred "Amy" before any name comparison happens.
                                            return if (lhsIsStarred) -1 else 1
                                        }

                                        val lhsIsFavorite = favoriteDeviceContactIds.contains(lhsContactKey)
                                        val rhsIsFavorite = favoriteDeviceContactIds.contains(rhsContactKey)
                                        if (lhsIsFavorite != rhsIsFavorite) {
                                            return if (lhsIsFavorite) -1 else 1
                                        }

                                        val res = TextUtils3.compareStrings(
                                            lhs.deviceContact.displayName,
                                            rhs.deviceContact.displayName
                                        )
                                        if (res != 0) {
                                            return res
                                        }
                                    }

                                    // Fall back to our internal result IDs
                                    return lhs.id.compareTo(rhs.id)
                                }
                            })
                            // The list is already sorted when it is wrapped, and the state holds
                            // this same ArrayList instance.
                            SearchState.ResultsFound(query = query, items = results)
                        }
                    }
                }
            }

            override fun onPostExecute(result: SearchState?) {
                super.onPostExecute(result)
                // Only non-null states are posted; setValue here relies on this callback running
                // on the main thread.
                result?.let { state: SearchState -> liveData.setValue(state) }
            }
        }, null)
    }
}
