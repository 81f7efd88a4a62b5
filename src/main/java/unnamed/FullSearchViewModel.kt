/*
 * Runs a combined search over device contacts, call log and a server lookup, driven by the text
 * held in queryState. Text changes go through PhoneNumberSearcher into SearchInput values, which
 * submitSearch or performSearch put into serverSearchInput; searchResultsFlow debounces those,
 * runs the server search and keeps its latest state. startSearchPipeline debounces queryState,
 * runs searchAllSources for each distinct query and posts mapped results to resultCounts, while
 * server states go to searchResults. countryPresenter is filled in when the initial server flow
 * starts and is passed along to every server search and to the mapper.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dormezo.activities.search.SearchViewModel.SearchDelayMode
import com.dormezo.activities.search.SearchInput
import com.dormezo.activities.search.SearchOnServerFlowUseCase
import com.dormezo.activities.search.SearchState
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.doOnNext
import com.dormezo.utils.flowOnIo
import com.dormezo.utils.withIoContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted

class FullSearchViewModel @Inject constructor(
    application: Application,
    private val fullSearchUseCase: SearchViewModel,
    private val fullCallLogSearchUseCase: CallLogSearcher,
    private val searchOnServerFlowUseCase: SearchOnServerFlowUseCase,
    private val textChangedListener: PhoneNumberSearcher,
    private val mapper: SearchResultsProvider,
    private val sharedRepo: ResultStore,
    private val analytics: Analytics
) : BaseViewModel(application), SearchResultsHost {

    private val contactsRepository = ContactCache

    private val keyboardVisibility = ConnectivityLiveData(application)

    /**
     * Resubmits the search rebuilt from the last state only when that state is
     * NoInternetConnection and the observed value turns true; other states and false values are
     * ignored.
     */
    private val keyboardVisibilityObserver = Observer<Boolean> { visible ->
        val searchState = searchResults.value
        if (searchState != null && searchState is SearchState.NoInternetConnection && visible) {
            submitSearch(SearchInput.fromState(searchState))
        }
    }

    /**
     * Single source of the query text: both the debounced local pipeline and the text-change
     * observer read from it.
     */
    private val queryState = MutableStateFlow("")

    val query: String get() = queryState.value
    /**
     * Launches a user-initiated search, so an invalid query posts a serverEvents event instead of
     * being silently skipped.
     */
    override fun clearSearch() {
        viewModelScope.launch { performSearch(true) }
    }

    fun setQuery(query: String) {
        queryState.value = query
    }

    val resultCounts = MutableLiveData<FullSearchViewState>()

    override val searchResults = MutableLiveData<SearchState>()
    val actionEvents = MutableLiveData<Event<SearchRequest>>()

    val serverEvents = MutableLiveData<Event<Holder>>()

    /**
     * Null until the first submission; each new value restarts the server search in
     * searchResultsFlow.
     */
    private val serverSearchInput = MutableStateFlow<SearchInput?>(null)

    /**
     * Delays each input by getDelayMillis, drops repeats, and lets transformLatest cancel a
     * running server search when a newer input arrives. stateIn with Eagerly starts collecting at
     * construction, and onStart first emits the presenter-loading flow.
     */
    private val searchResultsFlow: Flow<SearchState?> = serverSearchInput
        .onEach { Debug.Log.v(LOG_TAG, "Server search input: $it") }
        .debounce { getDelayMillis(it) }
        .distinctUntilChanged()
        .transformLatest { searchInput ->
            // The input starts as null (no search yet), which starts no server search.
            searchInput ?: return@transformLatest
            if (searchInput.immediate) {
                emitAll(
                    searchOnServerFlowUseCase.search(
                        searchInput,
                        countryPresenter
                    )
                )
            } else {
                // Non-immediate inputs first ask whether the server search should be skipped
                val isSkipped = SearchOnServerFlowUseCase.isQueryInvalid(
                    getApplication(),
                    searchInput,
                    countryPresenter
                )
                emitAll(
                    if (!isSkipped) {
                        searchOnServerFlowUseCase.search(
                            searchInput,
                            countryPresenter,
                            onlyInCache = true
                        )
                    } else {
                        searchOnServerFlowUseCase.search(
                            searchInput,
                            countryPresenter
                        )
                    }
                )
            }
        }
        .debounce { getDebounceMillis(it) }
        .doOnNext { logSearchText(it) }
        .onStart { emitAll(createInitialSearchFlow()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Written from the presenter-loading callback and read by other coroutines, so it is volatile
     * to keep the latest value visible across threads.
     */
    @Volatile
    private var countryPresenter: CountryPresenter? = null

    /**
     * Order matters: the observers are registered before the pipelines start collecting.
     */
    init {
        startObserving()
        startSearchPipeline()
        observeTextChanges()
    }

    /**
     * Goes through the duplicate check, unlike performSearch, which writes serverSearchInput
     * directly.
     */
    fun submitSearch(input: SearchInput) {
        if (isDuplicateSearch(input)) {
            Debug.Log.v(LOG_TAG, "Skipping server search: $input")
            return
        }
        serverSearchInput.value = input
    }

    /**
     * Every processed text change is submitted with FORCE_NOW, so getDelayMillis adds no delay
     * unless the mode is DELAYED.
     */
    private fun observeTextChanges() {
        viewModelScope.launch {
            textChangedListener.observeQueries(queryState).collect { res ->
                performSearch(SearchDelayMode.FORCE_NOW, res)
            }
        }
    }

    /**
     * Tracks a search_number event only for non-blank text that is all digits or that PhoneHelper
     * can parse as a number.
     */
    private fun logSearchText(searchState: SearchState) {
        searchState.query.originalQuery?.let { text ->
            if (text.isNotBlank()) {
                if (TextUtils.isDigitsOnly(text)
                    || PhoneHelper.parse(text, "") != null
                ) {
                    analytics.track(
                        EventToProvider.search_number,
                        mapOf("search_input" to text)
                    )
                }
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, which is why onCleared removes the observer.
     */
    private fun startObserving() {
        keyboardVisibility.observeForever(keyboardVisibilityObserver)
        viewModelScope.launch {
            ContactCache.contactsFlow.collect {
                // On each contacts change, resets the query to the one behind the last posted
                // results, or to empty text if there are none yet.
                queryState.value = resultCounts.value?.deviceContactsViewState?.query ?: ""
            }
        }
    }

    /**
     * A search counts as a duplicate only when the last state is a real result with the same
     * original query and country code; no state, Initialized or NoInternetConnection always allows
     * a new search.
     */
    private fun isDuplicateSearch(input: SearchInput): Boolean {
        val oldState = searchResults.value ?: return false
        if (oldState is SearchState.Initialized
            || oldState is SearchState.NoInternetConnection
        ) {
            return false
        }
        val oldQuery = oldState.query.originalQuery
        val oldCountryCode = oldState.countryCode
        return oldQuery == input.query && oldCountryCode == input.countryCode
    }

    /**
     * Prefers the formatted phone number and the parsed country code, falling back to the raw
     * query and the stored country name.
     */
    private fun performSearch(type: SearchDelayMode, result: PhoneTextChangedResult) {
        val searchText = result.formatterPhoneNumber?.toString() ?: queryState.value
        val countryCode = result.countryCode ?: PrefsStore.countryName
        submitSearch(SearchInput(searchText, countryCode, type))
    }

    override fun setSortOrder(type: SortOrder) {
        // Emits a one-shot event carrying the chosen order and the current query for the UI to act
        // on.
        actionEvents.value = Event(SearchRequest(type, query = queryState.value))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun searchCallLog(query: String): Flow<ResultHolder> =
        fullCallLogSearchUseCase.search(query)

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun searchContacts(query: String): Flow<DeviceContactsState?> {
        return fullSearchUseCase.search(query, stateProvider = ::noContactsFilter)
    }

    companion object {
        private const val LOG_TAG = "FullSearchViewModel"

        /**
         * Holds back only delayable states that are not final results. For example, a delayable
         * query in a loading-type state waits 1000 ms, while FoundOnServer or NotFoundAnywhere
         * pass at 0 ms. Instant queries always pass at 0 ms.
         */
        private fun getDebounceMillis(state: SearchState): Long {
            return when {
                state.query.isInstant -> 0L
                state.query.isDelayable -> when (state) {
                    is SearchState.FoundOnServer -> 0L
                    is SearchState.NotFoundAnywhere -> 0L
                    is SearchState.SearchLimitReached -> 0L
                    is SearchState.NoInternetConnection -> 0L
                    else -> 1000L
                }

                else -> 0L
            }
        }

        /**
         * Null input, FORCE_NOW input or any immediate input gives 0 ms; only DELAYED input that
         * is not immediate waits 1000 ms.
         */
        private fun getDelayMillis(input: SearchInput?): Long {
            return if (input != null) {
                when {
                    input.queryType == SearchDelayMode.DELAYED && !input.immediate -> 1000L
                    else -> 0L
                }
            } else 0L
        }

        /**
         * Supplied as the state provider for contact search and always yields null, which
         * searchAllSources treats as "no contacts".
         */
        private fun noContactsFilter(): DeviceContactsState? {
            return null
        }
    }

    /**
     * combine waits until the contacts, call-log and server flows have each emitted once, then
     * re-emits whenever any of them changes. Because searchResultsFlow is a StateFlow, it
     * contributes its current value, possibly null, at once.
     */
    fun searchAllSources(
        query: String,
    ): Flow<FullSearchResult> = combine(
        combine(
            searchContacts(query).doOnNext {
                Debug.Log.v(LOG_TAG, "deviceContactsSearchFlow:  next : ${it?.size}")
            },
            searchCallLog(query).doOnNext {
                Debug.Log.v(LOG_TAG, "callLogSearchFlow:  next : ${it?.sizeOf()}")
            }
        ) { deviceContactsState, callLogResult ->
            Pair(deviceContactsState, callLogResult)
        }.onEach { (deviceContactsState, callLogResult) ->
            val isEmpty = deviceContactsState == null || deviceContactsState.isEmpty
            // When both local sources come back empty, an immediate server search is started from
            // the current query.
            if (isEmpty && callLogResult.isEmptyOf()) {
                performSearch()
            }
        },
        searchResultsFlow
            .distinctUntilChanged()
            .onEach { searchResults.postValue(it) }
    ) { (deviceState, callState), serverState ->
        Debug.Log.v(
            LOG_TAG,
            "Search results - device: ${deviceState?.size}, callLog: ${callState.javaClass}, server: ${serverState?.javaClass}"
        )
        // Every combined result is also stored in sharedRepo, so it holds the latest result for
        // the query.
        FullSearchResult(deviceState, callState, serverState, query).also {
            sharedRepo.setResult(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun startSearchPipeline() {
        // Reloads contacts once on the IO context before switching to the query stream. The 200 ms
        // debounce plus distinctUntilChanged means only settled, changed queries start
        // searchAllSources, and transformLatest cancels the search for the previous query.
        val baseFlow = flow { emit(withIoContext { contactsRepository.reloadIfNeeded(false) }) }
            .transformLatest { emitAll(queryState.debounce(200)) }
            .distinctUntilChanged()
            .transformLatest { query -> emitAll(searchAllSources(query)) }

        // conflate lets a slow consumer skip intermediate mapped results and receive only the
        // newest one.
        baseFlow
            .map { mapper.resolveResults(it, countryPresenter = countryPresenter) }
            .flowOnIo()
            .conflate()
            .onStart {
                analytics.track(
                    EventToProvider.call_history_search_started,
                    mapOf("input_type" to "keypad")
                )
            }
            .onEach {
                val contactsCount = it.deviceContactsViewState?.size ?: 0
                val callLogCount = it.callLog?.sizeOf() ?: 0
                analytics.track(
                    EventToProvider.call_history_search_results_shown,
                    mapOf(
                        "contacts_count" to contactsCount,
                        "call_log_count" to callLogCount
                    )
                )
            }
            .onEach { resultCounts.postValue(it) }
            .launchIn(viewModelScope)
    }

    /**
     * When loading completes, the callback stores the presenter used by later server searches and
     * by the mapper.
     */
    private fun createInitialSearchFlow(): Flow<SearchState> =
        SearchOnServerFlowUseCase.loadPresenterFlow(
            getApplication(),
            PrefsStore.countryName,
            onCountryPresenterLoaded = { countryPresenter = it }
        )

    /**
     * Always builds an immediate FORCE_NOW input, so it passes through getDelayMillis with 0 ms.
     */
    fun createSearchInput(query: String = queryState.value): SearchInput {
        val res = textChangedListener.processQuery(query)
        return SearchInput(
            query = res.formatterPhoneNumber?.toString() ?: query,
            countryCode = res.countryCode ?: PrefsStore.countryName,
            queryType = SearchDelayMode.FORCE_NOW,
            immediate = true
        )
    }

    /**
     * The validity check runs before submitting; skipped queries never reach serverSearchInput.
     * Valid input bypasses isDuplicateSearch, so the same query can be searched again.
     */
    suspend fun performSearch(isUserInitiated: Boolean = false) {
        val searchInput = createSearchInput()
        val isSkipped = SearchOnServerFlowUseCase.isQueryInvalid(
            getApplication(),
            searchInput,
            countryPresenter
        )
        if (isSkipped) {
            Debug.Log.v(LOG_TAG, "Skipping immediate server search")
            if (isUserInitiated) {
                // Only user-initiated calls notify the UI that the search was skipped.
                serverEvents.postValue(Event(Holder))
            }
        } else {
            serverSearchInput.value = searchInput
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the forever observer, which would otherwise keep this view model referenced
        // after it is cleared.
        keyboardVisibility.removeObserver(keyboardVisibilityObserver)
    }
}
