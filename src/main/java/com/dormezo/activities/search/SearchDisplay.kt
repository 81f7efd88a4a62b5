/*
 * Decides for each search state whether the full search view shows it; the when is exhaustive over
 * the sealed class.
 */
package com.dormezo.activities.search

val SearchState.shouldDisplayInFullSearch: Boolean
    get() {
        return when (this) {
            is SearchState.EmptyOrInvalidOrDelayedQuery -> !query.isEmpty && !query.isBlank

            is SearchState.FoundOnServer -> true
            is SearchState.Initialized -> false
            is SearchState.Loading -> false
            is SearchState.NoInternetConnection -> false
            is SearchState.NotFoundAnywhere -> true
            is SearchState.SearchingOnServer -> true

            is SearchState.SearchLimitReached -> true
        }
    }
