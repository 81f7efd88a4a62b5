package unnamed

import androidx.lifecycle.LiveData

import com.dormezo.activities.search.SearchState

/**
 * Exposes search results as LiveData and takes sort-order and clear requests.
 */
interface SearchResultsHost {
    val searchResults: LiveData<SearchState>
    fun setSortOrder(type: SortOrder)
    fun clearSearch()
}
