/*
 * Reads the user's "other contacts" from the Google People API, copies a bounded batch of them
 * into real contacts to read richer profile fields, and deletes contacts again by resource name.
 * fetchEnrichedOtherContactsFromPeopleAPI drives the flow: it pages through the list with a stored
 * sync token, drops entries that match the given people, merges the result with the cached basic
 * list, prunes and updates timestamp maps in GPCacheManager, then batch-creates contacts on a
 * thread pool and hands the created resource names to GoogleOtherContactsRemovalWorker.schedule.
 * The two deleteContacts overloads do that removal: the Context one signs in silently and builds
 * the services, and the other deletes in 500-name chunks on a thread pool. State between runs
 * lives in the cache under fixed string keys, and HTTP 429 responses are retried after a doubling
 * sleep capped at five seconds.
 */
package com.dormezo.sn_managers.gp

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.services.people.v1.PeopleService
import com.google.api.services.people.v1.model.BatchCreateContactsRequest
import com.google.api.services.people.v1.model.BatchDeleteContactsRequest
import com.google.api.services.people.v1.model.ContactToCreate
import com.google.api.services.people.v1.model.Empty
import com.google.api.services.people.v1.model.Person
import com.google.gson.Gson
import com.dormezo.job_task.GoogleOtherContactsRemovalWorker
import com.dormezo.sn_managers.gp.cache.GPCacheManager
import com.dormezo.sn_managers.gp.entities.GPCurrentUser
import com.dormezo.sn_managers.gp.entities.GPOtherContact
import com.dormezo.sn_managers.gp.entities.GPUser
import com.dormezo.sn_managers.gp.resources.DCResourceNotFoundResponse
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import unnamed.CrashlyticsHelper
import unnamed.DeviceInfo
import unnamed.getOrDefaultValue
import unnamed.isNullOrEmpty
import unnamed.removeAllKeys
import unnamed.sizeOrZero
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Fetches [GPOtherContact] from Google People API using [PeopleService.OtherContacts]
 */
object GoogleOtherContactFetchManager {

    /**
     * Fields requested when listing other contacts. They are enough to build GPOtherContact
     * entries and to match them by email and phone.
     */
    private const val BASIC_FIELDS_MASK = "emailAddresses,names,phoneNumbers,photos"

    /**
     * Read mask used when creating contacts out of other contacts (calls batchCreate).
     * The created contacts are scheduled for removal afterwards.
     */
    const val ENRICHED_FIELDS_MASK = "addresses,ageRanges,birthdays,coverPhotos,emailAddresses,genders,metadata,names,nicknames,occupations,organizations,phoneNumbers,photos,urls"

    /**
     * HTTP 429 triggers the backoff retry in every request loop here. 404 is read only from the
     * error details of a batch delete, where it marks names that were already gone.
     */
    private const val ERROR_CODE__TOO_MANY_REQUESTS = 429
    private const val ERROR_CODE__RESOURCE_NOT_FOUND = 404

    /**
     * Backoff starts at 1000 ms and doubles up to 5000 ms. Requests stop retrying once the wait
     * has reached the cap, so a request sleeps 1000, 2000 and 4000 ms, and then fails on the next
     * error that would need a wait.
     */
    private const val INITIAL_BACKOFF_IN_MS = 1000L //in MS
    private const val MAX_BACKOFF_IN_MS = 5000L //in MS

    /**
     * Upper bound on how many contacts one fetch run sends to batchCreate. Those left over wait
     * for a later run.
     */
    private const val MAX_OTHER_CONTACTS_TO_HANDLE = 1000

    class OtherContactsQueryEnrichedResult(val items: List<EnrichedPerson>) {
        override fun toString(): String = super.toString()
    }

    /**
     * FETCHED_UPDATED_LIST is used whenever a previous sync token was sent, whether or not an
     * error occurred. The other two values only occur on a full listing made without a token.
     */
    enum class OtherContactsQueryResultStatus {
        FETCHED_ENTIRE_LIST_SUCCESSFULLY,
        FETCHED_PARTIAL_LIST_DUE_TO_ERROR,
        FETCHED_UPDATED_LIST
    }

    /**
     * syncToken is the first nextSyncToken seen across the pages. errorStatusCode is set only for
     * GoogleJsonResponseException failures, so it stays null for other exceptions even when
     * hasError is true.
     */
    class OtherContactsQueryResult(
            val items: MutableList<Person>,
            val status: OtherContactsQueryResultStatus,
            val syncToken: String? = null,
            val hasError: Boolean = false,
            val errorStatusCode: Int? = null
    )

    @WorkerThread
    @Synchronized
    private fun queryOtherContacts(otherContactsService: PeopleService.OtherContacts,
                                   removeItemsWithJustNames: Boolean, previousSyncToken: String?): OtherContactsQueryResult {
        val otherContactsItems = ArrayList<Person>()
        var nextPageToken: String? = null
        var syncToken: String? = null

        /**
         * The outer labelled loop moves to the next page; the inner loop retries the current page.
         * Each successful page jumps with continue@nextPage, which resets the backoff to its
         * initial value for the next request.
         */
        nextPage@ while (true) {
            var currentBackoffMS = INITIAL_BACKOFF_IN_MS

            while (true) {
                try {
                    // The same previous sync token goes with every page request, while
                    // nextPageToken advances the paging. When the token is null, the server lists
                    // everything.
                    val readRequest = otherContactsService.list()
                            .setReadMask(BASIC_FIELDS_MASK)
                            .setRequestSyncToken(true)
                            .setSyncToken(previousSyncToken)//make sure to pass pre-request sync token so we can get the new one
                            .setPageSize(1000)
                            .setPageToken(nextPageToken)

                    val response = readRequest.execute()

                    val items = response.otherContacts

                    // With filtering on, a person is kept only if at least one of the filtered
                    // email or phone sequences is non-empty. A person who has only a name is
                    // dropped.
                    if (!removeItemsWithJustNames) {
                        items?.filterNotNullTo(otherContactsItems)
                    } else {
                        items?.asSequence()?.filterNotNull()?.forEach { person ->
                            val emails = person.getFilteredEmailSequence()
                            val phones = person.getFilteredPhoneSequence()

                            if (emails.isNullOrEmpty && phones.isNullOrEmpty) {
                                return@forEach
                            }

                            otherContactsItems += person
                        }
                    }

                    // Only the first page's nextSyncToken is kept. Later pages do not overwrite it
                    // once it is non-null.
                    if (syncToken == null) {
                        syncToken = response.nextSyncToken
                    }

                    //next page page, but only if we didn't fetch all yet
                    nextPageToken = response.nextPageToken
                    val totalSize = response.totalSize
                    // totalSize is compared with the filtered count. When filtering drops entries,
                    // this check does not end paging early, and the loop runs until nextPageToken
                    // is null.
                    if (nextPageToken == null || (totalSize != null && otherContactsItems.size >= totalSize)) {
                        break
                    }

                    continue@nextPage
                } catch (ex: GoogleJsonResponseException) {
                    // Only 429 is retried, and only while the wait is below the 5000 ms cap. Any
                    // other status, or a 429 after the cap is reached, returns the partial list
                    // together with the status code.
                    if (currentBackoffMS != MAX_BACKOFF_IN_MS && ex.statusCode == ERROR_CODE__TOO_MANY_REQUESTS) {
                        Thread.sleep(currentBackoffMS)
                        currentBackoffMS = min(MAX_BACKOFF_IN_MS, 2 * currentBackoffMS)
                    } else {
                        val status = if(previousSyncToken == null) OtherContactsQueryResultStatus.FETCHED_PARTIAL_LIST_DUE_TO_ERROR else OtherContactsQueryResultStatus.FETCHED_UPDATED_LIST
                        return OtherContactsQueryResult(otherContactsItems,
                                status = status,
                                hasError = true,
                                errorStatusCode = ex.statusCode,
                                syncToken = syncToken)
                    }
                } catch (ex: Exception) {
                    // Non-HTTP failures are not retried. The partial result carries hasError but
                    // no errorStatusCode.
                    ex.printStackTrace()
                    val status = if(previousSyncToken == null) OtherContactsQueryResultStatus.FETCHED_PARTIAL_LIST_DUE_TO_ERROR else OtherContactsQueryResultStatus.FETCHED_UPDATED_LIST
                    return OtherContactsQueryResult(otherContactsItems,
                            status = status,
                            hasError = true,
                            syncToken = syncToken)
                }
            }

            // Reached only when the inner loop breaks on the last page, which ends the outer loop
            // as well.
            break
        }

        /**
         * Success path: a run without a token reports the entire list, and a run with a token
         * reports an updated list.
         */
        val status = if (previousSyncToken == null) OtherContactsQueryResultStatus.FETCHED_ENTIRE_LIST_SUCCESSFULLY else OtherContactsQueryResultStatus.FETCHED_UPDATED_LIST
        return OtherContactsQueryResult(otherContactsItems, status, syncToken)
    }

    /**
     * Returns the contacts created from a batch of other contacts, each paired with its source
     * resource name. It returns an empty result when services or the other-contacts service is
     * missing, or when nothing is left to handle. Cache side effects happen before the network
     * copy: the merged basic list, the pruned timestamp maps, the handled timestamps and the new
     * sync token are all written even when creation later fails.
     */
    @WorkerThread
    @Synchronized
    fun fetchEnrichedOtherContactsFromPeopleAPI(services: GoogleOuthHelper.Services?, cache: GPCacheManager, peopleToFilterOut: List<Person>): OtherContactsQueryEnrichedResult {
        if (services == null) {
            return OtherContactsQueryEnrichedResult(ArrayList(0))
        }

        val otherContactsService = services.otherContactsService
        val peopleService = services.peopleService
        otherContactsService ?: return OtherContactsQueryEnrichedResult(ArrayList(0))

        // A blank stored token is passed on as null, which forces a full listing and so allows the
        // stale-key cleanup in cleanTimeStampsCaches to run.
        val oldSyncToken = cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN") as? String

        val otherContactsQueryResult = queryOtherContacts(otherContactsService, true, oldSyncToken?.let { if (it.isNotBlank()) it else null })

        // Filtering mutates the query result's items in place before the cache merge, so the
        // filtered-out people are not stored in the basic list either.
        filterOutOtherContactsByPeople(otherContactsQueryResult.items, peopleToFilterOut)

        val fullOtherContactsList = syncOtherContactsWithCache(cache, otherContactsQueryResult)
        val status = otherContactsQueryResult.status

        @Suppress("UNCHECKED_CAST")
        val contactsResourceNameToTimeMap = cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP") as? HashMap<String, Long>

        @Suppress("UNCHECKED_CAST")
        val contactsResourceNameToHandledMap = cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP") as? HashMap<String, Long>
        // Cleanup runs only after a full successful listing. Otherwise, resource names missing
        // from a delta or partial list could be wrongly treated as gone.
        cleanTimeStampsCaches(status, contactsResourceNameToTimeMap, contactsResourceNameToHandledMap, fullOtherContactsList, cache)

        // Contacts whose resource names are keys of the enriched timestamp map are skipped. If
        // that map is missing or empty, every contact in the merged list is a candidate.
        var otherContactsToEnrich = if (!contactsResourceNameToTimeMap.isNullOrEmpty()) {
            fullOtherContactsList
                    .asSequence()
                    .filterNot { contactsResourceNameToTimeMap.containsResourceName(it) }
                    .toMutableList()
        } else {
            fullOtherContactsList.toMutableList()
        }

        val limitContactsToHandle = MAX_OTHER_CONTACTS_TO_HANDLE
        // Example: with 1500 candidates and a non-empty handled map, the list is sorted by handled
        // timestamp, ascending. Names absent from the map compare as Long.MIN_VALUE, so
        // never-handled contacts come first, and then the first 1000 are kept.
        if (otherContactsToEnrich.size > limitContactsToHandle && limitContactsToHandle > 0) {
            if (!contactsResourceNameToHandledMap.isNullOrEmpty()) {
                otherContactsToEnrich.sortWith { left, right -> contactsResourceNameToHandledMap.compareByTimestamp(left, right) }
            }

            otherContactsToEnrich = otherContactsToEnrich.asSequence().take(limitContactsToHandle).toMutableList()
        }

        if (otherContactsToEnrich.isNotEmpty()) {
            val now = System.currentTimeMillis()

            // The new map starts from the entries of the enriched timestamp map, then stamps every
            // selected contact with the same current time. It is written under the handled key,
            // which replaces the previous handled map.
            val updatedResourceNamesMap = HashMap<String, Long>(contactsResourceNameToTimeMap.sizeOrZero + otherContactsToEnrich.size)
            contactsResourceNameToTimeMap?.let { updatedResourceNamesMap.putAll(it) }
            otherContactsToEnrich.forEach { otherContact ->
                updatedResourceNamesMap[otherContact.resourceNameOfContact()] = now
            }

            cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP", updatedResourceNamesMap)
        }

        val newSyncToken = otherContactsQueryResult.syncToken
        // The token is saved before contacts are created, so the next run asks only for changes
        // even if creation fails. A blank token is stored as null.
        cache.putToLightCache("GOOGLE_PEOPLE_OTHER_CONTACTS__SYNC_TOKEN", if (!newSyncToken.isNullOrBlank()) otherContactsQueryResult.syncToken else null)

        if (otherContactsToEnrich.isEmpty()) {
            return OtherContactsQueryEnrichedResult(ArrayList(0))
        }

        // Blocks until every chunk's batchCreate has finished or given up. Chunks that fail
        // contribute nothing, so the result can be shorter than otherContactsToEnrich.
        val enrichedOtherContacts = copyContactsFromOtherContacts(peopleService, otherContactsToEnrich)

        // These are the resource names of the newly created contacts, not of the source other
        // contacts. These names are what the removal worker receives.
        val otherResourceNamesToDelete = enrichedOtherContacts.map { it.person.resourceName }

        val currentGPUser: GPUser? = cache.getValueFromCache("GET_CURRENT_USER_KEY") as? GPCurrentUser
        // The first cached email of the current user, or an empty string when there is no cached
        // user or email. It is passed as userEmail to the removal worker.
        val userEmail = currentGPUser?.emails?.getOrNull(0).orEmpty()
        GoogleOtherContactsRemovalWorker.schedule(App.appContext(), otherResourceNamesToDelete, userEmail = userEmail)

        return OtherContactsQueryEnrichedResult(enrichedOtherContacts.toMutableList())
    }

    /**
     * Returns null when the basic list was never cached or the cached value is not an ArrayList.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOtherContactsFromCache(cache: GPCacheManager): ArrayList<GPOtherContact>? {
        return cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST") as? ArrayList<GPOtherContact>
    }

    private fun GPOtherContact.resourceNameOfContact(): String = this.resourceName

    private fun HashMap<String, Long>.containsResourceName(gpCont: GPOtherContact): Boolean = this.containsKey(gpCont.resourceName)

    /**
     * Ascending order by stored timestamp. A missing key counts as Long.MIN_VALUE, so unknown
     * contacts sort before every stamped one.
     */
    private fun HashMap<String, Long>.compareByTimestamp(left: GPOtherContact, right: GPOtherContact): Int {
        val leftTimestamp = this.getOrDefaultValue(left.resourceName, Long.MIN_VALUE)
        val rightTimestamp = this.getOrDefaultValue(right.resourceName, Long.MIN_VALUE)

        return leftTimestamp.compareTo(rightTimestamp)
    }

    /**
     * When the entire list was fetched, removes from the time stamps caches the resource names that no longer exist
     */
    private fun cleanTimeStampsCaches(status: OtherContactsQueryResultStatus,
                                      cachedEnrichedOtherContactsMap: HashMap<String, Long>?,
                                      cachedHandledOtherContactsMap: HashMap<String, Long>?,
                                      gpOtherContacts: ArrayList<GPOtherContact>, cache: GPCacheManager) {
        // Does nothing unless the list was fetched in full without a sync token and at least one
        // of the maps has entries.
        if (status != OtherContactsQueryResultStatus.FETCHED_ENTIRE_LIST_SUCCESSFULLY
                || (cachedEnrichedOtherContactsMap.isNullOrEmpty() && cachedHandledOtherContactsMap.isNullOrEmpty())) {
            return
        }

        val currentResourceNames = gpOtherContacts.asSequence().map { it.resourceNameOfContact() }.toHashSet()
        val staleResourceNames = HashSet<String>()

        if (!cachedEnrichedOtherContactsMap.isNullOrEmpty()) {
            // Stale names are keys not present in the freshly fetched list. The map is rewritten
            // to the heavy cache only when removeAllKeys reports a change.
            cachedEnrichedOtherContactsMap.keys.filterNotTo(staleResourceNames) { currentResourceNames.contains(it) }
            if (cachedEnrichedOtherContactsMap.removeAllKeys(staleResourceNames)) {
                cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_ENRICHED_TIMES_STAMP", cachedEnrichedOtherContactsMap)
            }
        }

        if (!cachedHandledOtherContactsMap.isNullOrEmpty()) {
            // The set is reused for the second map, so it is cleared first; otherwise, names stale
            // in the first map would be removed from this one too.
            staleResourceNames.clear()
            cachedHandledOtherContactsMap.keys.filterNotTo(staleResourceNames) { currentResourceNames.contains(it) }
            if (cachedHandledOtherContactsMap.removeAllKeys(staleResourceNames)) {
                cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__RESOURCE_NAME_TO_HANDLED__TIMES_STAMP", cachedHandledOtherContactsMap)
            }
        }
    }

    /**
     * Removes from [otherContactsItems] every person that has the same phones and emails as one of [peopleToFilterOut]
     */
    private fun filterOutOtherContactsByPeople(otherContactsItems: MutableList<Person>, peopleToFilterOut: List<Person>) {
        // Indexes the people by each filtered email and phone, so that each other contact is
        // compared only with people who share at least one of its values, instead of with the
        // whole list.
        val emailToPeopleMap = HashMap<String, ArrayList<Person>>()
        val phoneToPeopleMap = HashMap<String, ArrayList<Person>>()

        peopleToFilterOut.forEach { person ->
            person.getFilteredEmailSequence()?.forEach { email ->
                emailToPeopleMap.getOrPut(email) { ArrayList() }.add(person)
            }
            person.getFilteredPhoneSequence()?.forEach { phone ->
                phoneToPeopleMap.getOrPut(phone) { ArrayList() }.add(person)
            }
        }

        // Iterator.remove deletes entries in place during the scan. Removing through the list
        // while iterating would throw a ConcurrentModificationException.
        val iterator = otherContactsItems.iterator()
        while (iterator.hasNext()) {
            val person = iterator.next()
            var shouldIgnore = false

            val emails = person.getFilteredEmailSequence()
            if (emails != null) {
                for (email in emails) {
                    // A shared email only selects candidates; an entry is removed only when
                    // hasSamePhonesAndEmails also holds for one of them.
                    val candidates = emailToPeopleMap[email] ?: continue
                    for (candidate in candidates) {
                        if (person.hasSamePhonesAndEmails(candidate)) {
                            shouldIgnore = true
                            break
                        }
                    }
                    if (shouldIgnore) {
                        break
                    }
                }
            }

            // Phones are checked only if no email match was found, which saves work once the entry
            // is already marked.
            if (!shouldIgnore) {
                val phones = person.getFilteredPhoneSequence()
                if (phones != null) {
                    for (phone in phones) {
                        val candidates = phoneToPeopleMap[phone] ?: continue
                        for (candidate in candidates) {
                            if (person.hasSamePhonesAndEmails(candidate)) {
                                shouldIgnore = true
                                break
                            }
                        }
                        if (shouldIgnore) {
                            break
                        }
                    }
                }
            }

            if (shouldIgnore) {
                Debug.Log.d("AppLog", "found person to ignore: $person")
                iterator.remove()
            }
        }
    }

    /**
     * Builds the full working list from the query result and the cached basic list, and rewrites
     * the cache where the result is usable. A complete listing replaces the cache. A partial or
     * delta listing is merged, with fetched entries winning and cached entries whose resource
     * names were not fetched being appended.
     */
    @WorkerThread
    private fun syncOtherContactsWithCache(cache: GPCacheManager, otherContactsQueryResult: OtherContactsQueryResult): ArrayList<GPOtherContact> {
        val currentItems = otherContactsQueryResult.items.mapTo(ArrayList<GPOtherContact>()) { GPOtherContact.createFromPerson(it) }
        var relevantCachedItems: ArrayList<GPOtherContact>? = null

        //handle running into error - if no items at all fetched so far, use what we have in cache so we won't loose existing data
        if (otherContactsQueryResult.hasError && currentItems.isEmpty()) {
            // An error with nothing fetched falls back to the cached list unchanged. If the cache
            // is empty too, execution falls through to return the empty current list without
            // writing the cache.
            relevantCachedItems = cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST").let { it as? ArrayList<GPOtherContact> }
            if (relevantCachedItems != null) {
                return relevantCachedItems
            }
        } else {
            when (otherContactsQueryResult.status) {
                OtherContactsQueryResultStatus.FETCHED_ENTIRE_LIST_SUCCESSFULLY -> {
                    cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST", ArrayList(currentItems))
                    return currentItems
                }

                // Example: cache holds A,B,C and the delta fetch returns B' and D; the result is
                // B',D,A,C. Entries deleted on the server stay in the list until a full listing
                // replaces it.
                OtherContactsQueryResultStatus.FETCHED_PARTIAL_LIST_DUE_TO_ERROR, OtherContactsQueryResultStatus.FETCHED_UPDATED_LIST -> {
                    relevantCachedItems = cache.getValueFromCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST").let { it as? ArrayList<GPOtherContact> }

                    //if nothing in cache, simply return current list
                    if (relevantCachedItems.isNullOrEmpty()) {
                        // This check cannot succeed here, because the error-with-empty case was
                        // taken by the first branch, so the current items are always written.
                        if (otherContactsQueryResult.hasError && currentItems.isEmpty()) {
                            return currentItems
                        }
                        // A copy is stored, so later appends to the returned list (or filtering by
                        // the caller) do not change the cached object.
                        cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST", ArrayList(currentItems))
                        return currentItems
                    }

                    val resourcesNames = currentItems.asSequence().map { it.resourceNameOfContact() }.toHashSet()
                    relevantCachedItems.forEach {
                        if (!resourcesNames.contains(it.resourceNameOfContact())) {
                            currentItems += it
                        }
                    }

                    cache.putToHeavyCache("GOOGLE_PEOPLE_OTHER_CONTACTS__BASIC_LIST", ArrayList(currentItems))
                    return currentItems
                }
            }
        }

        return currentItems

    }

    /**
     * Creates real contacts from other contacts in chunks of 200 per batchCreate call, each chunk
     * in its own pool task, and pairs each created person with the source resource name by
     * position in the request. The deque is concurrent because pool threads append to it; order
     * across chunks is not fixed.
     */
    @WorkerThread
    private fun copyContactsFromOtherContacts(peopleService: PeopleService.People, otherContactsList: List<GPOtherContact>): ConcurrentLinkedDeque<EnrichedPerson> {
        val enrichedPartsCollection = ConcurrentLinkedDeque<EnrichedPerson>()

        if (otherContactsList.isEmpty()) {
            return enrichedPartsCollection
        }

        // One thread per 200 contacts, plus one, capped at 10. Example: 1000 contacts give
        // 1000/200+1 = 6 threads for 5 chunks.
        val threadPoolSize = min((otherContactsList.size / 200) + 1, 10)
        val threadPool = ForkJoinPool(threadPoolSize)

        otherContactsList.asSequence().chunked(200).forEach { chunk ->
            threadPool.execute {
                var currentBackoffMS = INITIAL_BACKOFF_IN_MS

                val otherPeopleResourceNames = mutableListOf<String>()
                val otherPeopleToCreate = mutableListOf<ContactToCreate>()

                // Names and create requests are filled in the same order, so index i of
                // createdPeople maps back to otherPeopleResourceNames[i].
                chunk.forEach {
                    val contact = it.toPerson()
                    otherPeopleResourceNames += it.resourceNameOfContact()
                    otherPeopleToCreate += ContactToCreate().setContactPerson(contact)
                }

                while (true) {
                    try {
                        val createRequest = peopleService
                                .batchCreateContacts(
                                        BatchCreateContactsRequest()
                                                .setContacts(otherPeopleToCreate)
                                                .setReadMask(ENRICHED_FIELDS_MASK))

                        val response = createRequest.execute()
                        // getOrNull skips response entries beyond the request size, and entries
                        // without a person are dropped, so the result may omit some contacts of
                        // the chunk.
                        response.createdPeople.forEachIndexed { index, person ->
                            val otherResourceName = otherPeopleResourceNames.getOrNull(index) ?: return@forEachIndexed
                            val enrichedPerson = person.person ?: return@forEachIndexed
                            enrichedPartsCollection += EnrichedPerson(otherResourceName, enrichedPerson)
                        }

                        break
                    } catch (ex: GoogleJsonResponseException) {
                        //too many calls...
                        if (currentBackoffMS != MAX_BACKOFF_IN_MS && ex.statusCode == ERROR_CODE__TOO_MANY_REQUESTS) {
                            // A chunk that still fails is abandoned without recording it; its
                            // contacts appear neither in the result nor in the later removal
                            // schedule.
                            Thread.sleep(currentBackoffMS)
                            currentBackoffMS = min(MAX_BACKOFF_IN_MS, 2 * currentBackoffMS)
                        } else {
                            break
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        break
                    }
                }
            }
        }

        // shutdown stops new tasks and awaitTermination with Long.MAX_VALUE seconds blocks until
        // all submitted chunks finish, so the deque is complete when returned.
        threadPool.shutdown()
        threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)

        return enrichedPartsCollection
    }

    /**
     * Entry point that needs no ready services: signs in silently with the contacts scope, checks
     * the account and permission, builds services from the server auth code, then delegates to the
     * overload below. Every preparation failure returns the full input list as remaining, so the
     * caller can retry all of it.
     */
    @WorkerThread
    fun deleteContacts(someContext: Context, resourceNamesToDelete: Collection<String>, emailToCheck: String? = null): ContactsDeletionResult {
        if (resourceNamesToDelete.isEmpty()) {
            return ContactsDeletionResult.Success
        }

        val context = someContext.applicationContext ?: someContext

        // Full read-write contacts scope, needed for batchDeleteContacts; it is both requested
        // from the client and checked on the result.
        val requestContactsScope = Scope("https://www.googleapis.com/auth/contacts")
        CrashlyticsHelper.log("GoogleOtherContactFetchManager deleteContacts preparation... resourceNamesToDeleteCount:${resourceNamesToDelete.size} heapMemStats:${DeviceInfo.getMemoryUsageText(context)}")

        val accountManagerAPIServicesHelper: GoogleOuthHelper.Services
        try {
            val googleApiClient = GooglePeopleAPIManager.prepareGoogleApiClient(context, requestEmail = true, requestServerAuthCode = true, requiredScopes = arrayOf(requestContactsScope))
            // A null result from the silent sign-in ends preparation with a synthetic exception
            // rather than throwing.
            val signInResult = googleApiClient.silentSignIn().awaitForResultOrNull()?.result
                    ?: return ContactsDeletionResult.FailureDuringPreparation(resourceNamesToDelete, Exception("could not get googleSignInResult.signInAccount"))

            CrashlyticsHelper.log("GoogleOtherContactFetchManager deleteContacts grantedScopes:${signInResult.grantedScopes}")

            // Only checked when an email is given; deleting under another signed-in account would
            // target the wrong contacts.
            if (!emailToCheck.isNullOrBlank() && signInResult.email != emailToCheck) {
                return ContactsDeletionResult.FailureWrongAccount(resourceNamesToDelete)
            }

            if (!GoogleSignIn.hasPermissions(signInResult, requestContactsScope)) {
                CrashlyticsHelper.log("GoogleOtherContactFetchManager scope not granted $requestContactsScope")
                return ContactsDeletionResult.FailureDuringPreparation(resourceNamesToDelete)
            }

            accountManagerAPIServicesHelper = GoogleOuthHelper.setUp(context, signInResult.serverAuthCode, freshSetUp = false)
        } catch (ex: Exception) {
            return ContactsDeletionResult.FailureDuringPreparation(resourceNamesToDelete, ex)
        }

        CrashlyticsHelper.log("GoogleOtherContactFetchManager deleteContacts before deletion... heapMemStats:${DeviceInfo.getMemoryUsageText(context)}")
        // Runs outside the try block, so exceptions thrown during deletion are not turned into
        // FailureDuringPreparation here.
        return deleteContacts(accountManagerAPIServicesHelper.peopleService, resourceNamesToDelete)
    }

    /**
     * Uses a thread pool to batch delete all contacts
     *
     * @param peopleService peopleService
     * @param resourceNamesToDelete resourcesNameToDelete
     *
     * @return ContactsDeletionResult
     */
    @WorkerThread
    fun deleteContacts(peopleService: PeopleService.People, resourceNamesToDelete: Collection<String>): ContactsDeletionResult {
        // The pool is sized at one thread per 500 names plus one, capped at 10, and each 500-name
        // chunk is one batchDelete call. Example: 1200 names give 3 chunks and 1200/500+1 = 3
        // threads.
        if (resourceNamesToDelete.isEmpty()) {
            return ContactsDeletionResult.Success
        }

        val threadPoolSize = min(resourceNamesToDelete.size / 500 + 1, 10)
        val threadPool = ForkJoinPool(threadPoolSize)

        CrashlyticsHelper.log("GoogleOtherContactFetchManager trying to remove created contacts :${resourceNamesToDelete.size} threadPoolSize:$threadPoolSize")
        // Despite its name, this collects individual resource names from failed chunks. A
        // concurrent sorted set lets pool threads add names at once and removes duplicates.
        val failedChunks = ConcurrentSkipListSet<String>()
        val resourceNamesThatWereAlreadyDeleted = ConcurrentSkipListSet<String>()

        // The listed names are names already missing on the server, found in 404 details; they are
        // removed from the failures at the end.
        resourceNamesToDelete.chunked(500).forEach { chunk ->
            threadPool.execute {
                var currentBackoffMS = INITIAL_BACKOFF_IN_MS

                while (true) {
                    try {
                        // A non-empty response from the unshown isNotEmpty extension counts as
                        // failure for the whole chunk, without retry.
                        val deleteErrorStatues: Empty = peopleService.batchDeleteContacts(BatchDeleteContactsRequest().setResourceNames(chunk)).execute()
                        if (deleteErrorStatues.isNotEmpty()) {
                            CrashlyticsHelper.log("GoogleOtherContactFetchManager failed batch deletion:$deleteErrorStatues thread: ${Thread.currentThread().id}")
                            failedChunks.addAll(chunk)
                        }

                        break
                    } catch (ex: GoogleJsonResponseException) {
                        // On a 404, field violation indexes point into this chunk. Each in-range
                        // index marks that name as already deleted; out-of-range or null indexes
                        // are ignored.
                        if (ex.details?.code == ERROR_CODE__RESOURCE_NOT_FOUND) {
                            ex.content?.let { Gson().fromJson(it, DCResourceNotFoundResponse::class.java).details }?.forEach {
                                it.fieldViolations?.forEach {
                                    val index = it.index

                                    if (index != null && index in chunk.indices) {
                                        resourceNamesThatWereAlreadyDeleted += chunk[index]
                                    }
                                }
                            }
                        }

                        //too many calls...
                        if (ex.statusCode != ERROR_CODE__TOO_MANY_REQUESTS) {
                            // Any non-429 error, including the 404 above, fails the whole chunk.
                            // The names known to be already deleted are removed later.
                            failedChunks.addAll(chunk)
                            CrashlyticsHelper.recordError("GoogleOtherContactFetchManager failed batch deletion. Thread: ${Thread.currentThread().id}, statusCode: ${ex.statusCode}", ex)
                            break
                        }

                        // Same schedule as elsewhere: waits of 1000, 2000 and 4000 ms, then the
                        // chunk fails at the 5000 ms cap.
                        if (currentBackoffMS != MAX_BACKOFF_IN_MS) {
                            CrashlyticsHelper.log("GoogleOtherContactFetchManager Too many requests. Waiting $currentBackoffMS on thread ${Thread.currentThread().id}")
                            Thread.sleep(currentBackoffMS)
                            currentBackoffMS = min(MAX_BACKOFF_IN_MS, 2 * currentBackoffMS)
                        } else {
                            val currentThreadId = Thread.currentThread().id
                            failedChunks.addAll(chunk)
                            CrashlyticsHelper.log("GoogleOtherContactFetchManager failed batch deletion , even after waiting $currentBackoffMS thread: $currentThreadId exception:${ex}")
                            break
                        }
                    } catch (ex: Exception) {
                        // Unlike the other request loops, non-HTTP exceptions are retried here,
                        // with the same capped backoff.
                        if (currentBackoffMS != MAX_BACKOFF_IN_MS) {
                            //still have hope..
                            Thread.sleep(currentBackoffMS)
                            CrashlyticsHelper.log("GoogleOtherContactFetchManager failed batch deletion. Waiting $currentBackoffMS on thread ${Thread.currentThread().id} exception:${ex}")
                            currentBackoffMS = min(MAX_BACKOFF_IN_MS, 2 * currentBackoffMS)
                        } else {
                            //hopeless...
                            failedChunks.addAll(chunk)
                            val currentThreadId = Thread.currentThread().id
                            CrashlyticsHelper.log("GoogleOtherContactFetchManager failed batch deletion , even after waiting $currentBackoffMS thread: $currentThreadId exception:${ex}")
                            break
                        }
                    }
                }
            }
        }

        threadPool.shutdown()
        threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)

        // Already-deleted names count as done, so only names that truly failed remain. The count
        // is still recorded as an error.
        if (resourceNamesThatWereAlreadyDeleted.isNotEmpty()) {
            failedChunks.removeAll(resourceNamesThatWereAlreadyDeleted)
            CrashlyticsHelper.recordError("GoogleOtherContactFetchManager failed batch deletion. Resources not found count - ${resourceNamesThatWereAlreadyDeleted.size}")
        }

        // Success only when no name remains; otherwise, the remaining set is returned so a caller
        // can retry just those names.
        return if (failedChunks.isNotEmpty()) {
            CrashlyticsHelper.log("GoogleOtherContactFetchManager still has ${failedChunks.size} items that failed to delete")
            ContactsDeletionResult.FailureDuringDeletion(failedChunks)
        } else {
            ContactsDeletionResult.Success
        }
    }

    /**
     * Pairs a created contact with the resource name of the other contact it was copied from.
     */
    class EnrichedPerson(val otherContactsResourceName: String, val person: Person)

    /**
     * remainingResourceNamesToDelete is null only for Success. Preparation and wrong-account
     * failures carry the whole input, and deletion failures carry just the names still pending.
     */
    sealed class ContactsDeletionResult(val remainingResourceNamesToDelete: Collection<String>?) {
        data object Success : ContactsDeletionResult(null)
        class FailureDuringPreparation(remainingResourceNamesToDelete: Collection<String>, val e: Exception? = null) : ContactsDeletionResult(remainingResourceNamesToDelete)
        class FailureWrongAccount(remainingResourceNamesToDelete: Collection<String>) : ContactsDeletionResult(remainingResourceNamesToDelete)
        class FailureDuringDeletion(remainingResourceNamesToDelete: Collection<String>) : ContactsDeletionResult(remainingResourceNamesToDelete)
    }
}
