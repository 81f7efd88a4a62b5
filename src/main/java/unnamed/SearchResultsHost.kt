package unnamed

import androidx.lifecycle.LiveData

import com.dormezo.activities.search.SearchState

/**
 * Results are observed through LiveData rather than returned once.
 */
interface SearchResultsHost {
    fun getSearchResults(): LiveData<SearchState>
    fun setSortOrder(type: SortOrder)
    fun clearSearch()
}
