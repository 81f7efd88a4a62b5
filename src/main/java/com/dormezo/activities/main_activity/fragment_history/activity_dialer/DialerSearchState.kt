/*
 * Models each stage of looking up a dialed query as a closed set of states. The stages are empty
 * input, searching and results for the address book, searching and a result for the server, and a
 * not-found case.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import com.dormezo.activities.search.CallerIdSearcher

/**
 * Each subclass overrides query through its constructor, so callers can read the query from any
 * state without casting.
 */
sealed class DialerSearchState(open val query: String) {
    data object EmptyQuery : DialerSearchState(query = "")
    data class SearchingOnAddressBook(override val query: String) : DialerSearchState(query)
    data class SuccessFoundOnAddressBook(
      override val query: String,
      val items: List<DialerSearchItem>,
      val isExactMatch: Boolean
    ) : DialerSearchState(query)

    data class SearchingOnServer(
        override val query: String,
    ) : DialerSearchState(query)

    data class FoundOnServer(
      override val query: String,
      val searchResult: CallerIdSearcher.SearchResult
    ) : DialerSearchState(query)

    data class NotFoundAnywhere(
      override val query: String
    ) : DialerSearchState(query)
}
