/*
 * Models each step of a search as a sealed state that carries the query and the country code it
 * ran with. Only the two outcome states, found on server and not found anywhere, also carry a
 * search result. HasSearchResult exposes that result so callers need not match each subtype.
 */
package com.dormezo.activities.search

import com.dormezo.activities.search.CallerIdSearcher.SearchResult

sealed class SearchState(open val query: TextQuery, open val countryCode: String) {
    data class Initialized(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class EmptyOrInvalidOrDelayedQuery(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class NoInternetConnection(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class SearchLimitReached(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class Loading(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class SearchingOnServer(override val query: TextQuery, override val countryCode: String) : SearchState(query, countryCode)

    data class FoundOnServer(override val query: TextQuery, override val countryCode: String, override val searchResult: SearchResult) : SearchState(query, countryCode), HasSearchResult

    data class NotFoundAnywhere(override val query: TextQuery, override val countryCode: String, override val searchResult: SearchResult) : SearchState(query, countryCode), HasSearchResult

    /**
     * Lets code read the result from either outcome state with one type check instead of matching
     * both.
     */
    interface HasSearchResult {
        val searchResult: SearchResult
    }
}
