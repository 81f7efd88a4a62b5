/*
 * Bundles query text, country code and delay mode for one search; the factory rebuilds an
 * undelayed request from an existing state.
 */
package com.dormezo.activities.search

data class SearchInput(val query: String,
                       val countryCode: String,
                       val queryType: SearchViewModel.SearchDelayMode,
                       val immediate: Boolean = false) {
    companion object SearchInputFactory {
        fun fromState(searchState: SearchState) = SearchInput(searchState.query.originalQuery ?: "", searchState.countryCode, SearchViewModel.SearchDelayMode.FORCE_NOW)
    }
}
