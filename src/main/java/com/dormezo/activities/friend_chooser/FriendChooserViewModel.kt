package com.dormezo.activities.friend_chooser

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.syncmeapp.R
import com.dormezo.utils.flowOnIo
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityUtils
import unnamed.BaseViewModel
import unnamed.FriendItem
import unnamed.FriendSearch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.debounce

/**
 * ViewModel for friend chooser with reactive search using Flow
 */
class FriendChooserViewModel(private val application: Application) : BaseViewModel(application) {

    private var started = false

    // Immutable data classes for UI state
    sealed class SearchState {
        data class Success(
            val listItems: List<FriendItem>,
            val query: String?,
            val totalFriendsCount: Int
        ) : SearchState()

        data class Error(val message: String) : SearchState()
        data object Loading : SearchState()
    }

    // Network type, set once in start()
    private val networkType: MutableStateFlow<SocialNetworkType?> = MutableStateFlow(null)

    // Search query, debounced in the results chain
    private val query: MutableStateFlow<String> = MutableStateFlow("")

    // Refresh trigger to force re-execution
    private val refreshTrigger: MutableSharedFlow<Unit> = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    // Set by refresh() so that the next search run is a forced one
    private val forceRefreshPending = AtomicBoolean(false)

    // Reactive search results - automatically triggered by networkType/query/refresh changes
    val results: LiveData<SearchState> = combine(
            networkType.filterNotNull(),
            query.debounce(300L),
            // Emit once on start so the combination runs without an explicit refresh
            refreshTrigger.onStart { emit(Unit) }
    ) { nt, q, _ -> nt to q }
            .transformLatest { (nt, q) ->
                emitAll(flow<SearchState> {
                    // Loading is emitted before every search, and transformLatest cancels a
                    // running search when the network type, query or trigger changes.
                    emit(SearchState.Loading)
                    try {
                        // Deep search depends only on whether a refresh was requested since the
                        // last run, not on which input caused this run.
                        val force = forceRefreshPending.getAndSet(false)
                        val data = withIoContext { searchFriendsUseCase.search(q, forceRefresh = force) }
                        emit(SearchState.Success(data.listItems, data.query, data.totalFriendsCount))
                    } catch (error: Throwable) {
                        error.logError()
                        emit(SearchState.Error(error.localizedMessage ?: "Unknown error"))
                    }
                })
            }
            .flowOnIo()
            .catch { error ->
                error.logError()
                // This handles failures outside the inner try, which already turns search errors
                // into Error states.
                emit(SearchState.Error(error.localizedMessage ?: "Search failed"))
            }
            .stateIn(
                    scope = viewModelScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = SearchState.Loading
            ).asLiveData()

    // Search use case - will be initialized in start()
    @Volatile
    private lateinit var searchFriendsUseCase: FriendSearch

    @Synchronized
    fun start(networkType: SocialNetworkType, initialQuery: String?) {
        // Only the first call configures the view model; later calls are ignored, even with a
        // different network type.
        if (started) return
        started = true

        // The use case must be assigned before networkType is set, because a non-null network type
        // lets the results chain run and call searchFriendsUseCase.
        this.searchFriendsUseCase = FriendSearch(
                networkType = networkType,
                highlightedColor = ActivityUtils.getColor(applicationContext, R.color.colorPrimary),
                isSpecialManualMatchEnabled = when (networkType) {
                    // The celebrity category is shown for Facebook only when scraping is in use.
                    SocialNetworkType.FACEBOOK -> FacebookRestrictions.isUseScraping()
                    SocialNetworkType.TWITTER,
                    SocialNetworkType.LINKEDIN -> true
                    else -> false
                }
        )

        // Set network type ONCE — this triggers the reactive chain
        this.networkType.value = networkType

        // Set initial query
        initialQuery?.takeIf { it.isNotBlank() }?.let { updateQuery(it) }
    }

    /**
     * Manually refresh search (triggers re-execution of the reactive chain)
     */
    fun refresh() {
        forceRefreshPending.set(true)
        refreshTrigger.tryEmit(Unit)
    }

    /**
     * Perform search with given query
     */
    fun search(query: String? = null, force: Boolean = false) {
        query?.let { updateQuery(it) }
        // Forcing re-runs the search even when the query text is unchanged.
        if (force) refresh()
    }

    /**
     * Update query for debounced search
     */
    fun updateQuery(query: String) {
        // Lowercasing with the default locale makes queries that differ only in case equal.
        this.query.value = query.lowercase(Locale.getDefault())
    }
}
