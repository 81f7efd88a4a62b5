/*
 * Drives a search screen: search() loads a country presenter once, submitInput() queues or
 * forwards requests, and a flow pipeline turns accepted requests into SearchState values on state.
 * Requests made before loading ends wait in pendingInput, and a regained connection resubmits the
 * query held in a NoInternetConnection state.
 */
package com.dormezo.activities.search

import android.app.Application
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.doOnNext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.ConnectivityLiveData

class SearchViewModel @Inject constructor(
    application: Application,
    val searchFlowUseCase: SearchOnServerFlowUseCase
) : BaseViewModel(application) {

    enum class SearchDelayMode {
        FORCE_NOW, DELAYED
    }

    private var pendingInput: SearchInput? = null
    private var countryPresenter: CountryPresenter? = null

    private val connectionLiveData = ConnectivityLiveData(application)
    /**
     * Only a NoInternetConnection state reacts; on reconnect its query is resubmitted as
     * FORCE_NOW, which skips the debounce.
     */
    private val connectionObserver = Observer<Boolean> { isConnected ->
        state.value?.let {
            when (it) {
                is SearchState.NoInternetConnection -> {
                    // if is no connection, and now is connected, then initiate search again with the previous query
                    if (isConnected)
                        submitInput(SearchInput.fromState(it))
                }
                else -> Unit
            }
        }
    }
    private val inputFlow = MutableStateFlow<SearchInput?>(null)
    val state: MutableLiveData<SearchState> = MutableLiveData<SearchState>()

    init {
        connectionLiveData.observeForever(connectionObserver)
        observeInput()
    }

    @UiThread
    fun search(searchText: String) {
        // Runs once: any existing state, including Loading, makes later calls return early.
        if (state.value != null) return

        state.value = SearchState.Loading(TextQuery.create(null, null, null), searchText)
        viewModelScope.launch {
            countryPresenter = SearchOnServerFlowUseCase.loadPresenter(getApplication())

            state.value = SearchState.Initialized(TextQuery.create(null, null, null), searchText)

            // Submitted after Initialized is set, so submitInput forwards it instead of queuing it
            // again.
            pendingInput?.let {
                submitInput(it)
                pendingInput = null
            }
        }
    }

    @UiThread
    fun submitInput(input: SearchInput) {
        val (query, country, queryType) = input

        when (val it = state.value) {
            // not ready yet; the input is submitted once loading finishes
            null, is SearchState.Loading -> {
                // Only the latest early request is kept, and rebuilding it resets immediate to
                // false.
                pendingInput = SearchInput(query, country, queryType)
            }

            else -> {
                // Outside Initialized and NoInternetConnection, a request passes only when its
                // query or country differs from the current state.
                if (it is SearchState.Initialized || it is SearchState.NoInternetConnection || (it.query.originalQuery != query || it.countryCode != country)) {
                    inputFlow.value = SearchInput(query, country, queryType)
                }
            }
        }
    }

    fun observeInput() {
        // Nulls and requests made during Loading are dropped. A DELAYED request waits for 1000 ms
        // without a newer value, so "ab" then "abc" within a second searches only "abc". FORCE_NOW
        // waits 0 ms.
        inputFlow
            .filter { it != null && state.value !is SearchState.Loading }
            .debounce { value ->
                if (value?.queryType == SearchDelayMode.DELAYED) 1000L else 0L
            }.distinctUntilChanged()
            .flatMapLatest {
                // flatMapLatest cancels the previous search when a new request arrives; results
                // reach state through postValue.
                searchFlowUseCase.search(it!!, countryPresenter).doOnNext {
                    state.postValue(it)
                }
            }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()

        // Observers added with observeForever are not tied to a lifecycle, so this one must be
        // detached here.
        connectionLiveData.removeObserver(connectionObserver)
    }
}
