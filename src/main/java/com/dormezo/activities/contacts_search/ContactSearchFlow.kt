/*
 * Turns a stream of typed queries into a stream of search screen states. Input is debounced,
 * repeats are dropped and work runs on the IO dispatcher. Each new query cancels the search still
 * running for the previous one. A blank query maps straight to the empty state. Any other query
 * calls searchUseCase.search with the previous state and the stored version, and only searches
 * that return a state are emitted and advance that version.
 */
package com.dormezo.activities.contacts_search

import com.dormezo.utils.flowOnIo
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class ContactSearchFlow @Inject constructor(
    val searchUseCase: CallScreenState,
) {
    /**
     * Shared by every flow this instance returns, so concurrent collectors read and advance the
     * same version; it starts at Long.MIN_VALUE.
     */
    private var lastVersion = AtomicLong(Long.MIN_VALUE)

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    fun searchFlow(
        queryFlow: Flow<String>,
        debounceMs: Long = 200,
        previousState: () -> PhoneNumberSearchScreenState,
    ): Flow<PhoneNumberSearchScreenState> {
        return queryFlow
            .debounce(debounceMs)
            .distinctUntilChanged()
            .flowOnIo()
            .flatMapLatest { query ->
                if (query.isBlank()) {
                    // Whitespace-only input counts as blank and clears the results without
                    // searching.
                    flowOf(PhoneNumberSearchScreenState.EMPTY)
                } else {
                    flow {
                        // Read when the search starts, not when the query was typed.
                        val prev = previousState()
                        val currentVer = lastVersion.get()
                        val (newState, ver) = searchUseCase.search(query, prev, currentVer)
                        // The version only advances when the search produced a state
                        if (newState != null) {
                            lastVersion.set(ver)
                        }
                        emit(newState)
                    }
                        .filterNotNull()
                        .flowOnIo()
                }
            }
    }
}
