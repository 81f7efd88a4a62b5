package unnamed

import com.dormezo.activities.search.SearchState

/**
 * Result of a full contact search, made of:
 * 1. local contacts
 * 2. contacts from the call-log
 * 3. remote search result
 * for the given query.
 */
data class FullSearchResult(
    val local: DeviceContactsState?,
    val callLog: ResultHolder,
    val remote: SearchState?,
    val query: String
)
