/*
 * Backs a contact search screen through a single query StateFlow that feeds two consumers. The
 * search flow's results are published as LiveData. After a one-second debounce, the same flow
 * tracks an analytics event for number-like queries. Changes to the contact cache push the last
 * result's query back into the flow, so the search runs again against fresh data.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.activities.contacts_search.ContactSearchFlow
import com.dormezo.activities.contacts_search.ContactsSearchState
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ContactsSearchViewModel @Inject constructor(application: Application,
                                                  searchUseCase: ContactSearchFlow,
                                                  private val analytics: Analytics) : BaseViewModel(application) {

    private val searchResultState: MutableLiveData<ContactsSearchState> = MutableLiveData()
    val searchResults: LiveData<ContactsSearchState> = searchResultState

    private val queryState: MutableStateFlow<String> = MutableStateFlow("")

    init {
        //make the queryState emit the current query whenever the contacts data source changes,
        //so that emission will trigger a search with the current query
        viewModelScope.launch {
            ContactCache.contactsFlow.collect {
                queryState.value = searchResultState.value?.query ?: ""
            }
        }

        // Only a query that stays unchanged for 1000 ms reaches analytics, so typing 0541 is
        // tracked once, not once per keystroke.
        queryState.debounce(1000L).onEach { q ->
            if (q.isBlank()) return@onEach

            // A query counts as a number if it is all digits or PhoneHelper parses it with an
            // empty region argument.
            if (TextUtils.isDigitsOnly(q) || PhoneHelper.parse(q, "") != null) {
                analytics.track(EventToProvider.search_number, mapOf("search_input" to q))
            }
        }.launchIn(viewModelScope)

        // The lambda lets the search flow read the currently published state whenever it needs it.
        // Each state the flow emits replaces the LiveData value.
        searchUseCase.searchFlow(queryState) { searchResultState.value }.onEach {
            searchResultState.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * Writing the same string twice emits only once, because a StateFlow ignores values equal to
     * its current one.
     */
    fun setQuery(query: String) {
        queryState.value = query
    }

}
