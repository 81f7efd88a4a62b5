/*
 * Exposes one list of search results, with its source chosen by a mode saved in SavedStateHandle.
 * The mode and query are read once at construction. items maps one repository flow through a small
 * Flow and collector pair, chosen by the mode, and holds the latest list in a StateFlow. That
 * StateFlow is started eagerly in viewModelScope and begins as an empty list.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class ShowMoreSearchViewModel @Inject constructor(
    handle: SavedStateHandle,
    repo: ResultStore,
    callLogMapper: ContactSearchHighlighter,
) : ViewModel() {

    /**
     * The mode has no default; a missing "show_mode_type" goes to error().
     */
    val showModeType: ContactSource = handle.get<ContactSource>("show_mode_type")
        ?: run { error("ShowMoreSearchItemType is required") }
    /**
     * A missing query becomes the empty string, and the value stays fixed for the ViewModel's
     * whole life.
     */
    val query: String = handle.get<String>("show_mode_query") ?: ""

    /**
     * Declared after query because the call-log collector reads viewModel.query, and Eagerly
     * starts collecting in viewModelScope, possibly while the constructor is still running.
     */
    val items: StateFlow<List<Any>> = when (showModeType) {
        ContactSource.CallLog -> CallLogFlow(repo.primaryFlow(), callLogMapper, this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )
        ContactSource.Local  -> LocalItemsFlow(repo.secondaryFlow()).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )
    }

    /**
     * Adapts the device-contacts state flow to a plain contact list, and each collect subscribes
     * to the source again.
     */
    private class LocalItemsFlow(
        private val sourceFlow: Flow<DeviceContactsState>,
    ) : Flow<List<SpamCheckableContact>> {
        override suspend fun collect(collector: FlowCollector<List<SpamCheckableContact>>) {
            sourceFlow.collect(LocalItemsCollector(collector))
        }

        private class LocalItemsCollector(
            private val collector: FlowCollector<List<SpamCheckableContact>>
        ) : FlowCollector<DeviceContactsState> {
            override suspend fun emit(value: DeviceContactsState) {
                // Any state other than DeviceContactsLoaded emits an empty list rather than
                // keeping the previous contacts.
                val list = (value as? DeviceContactsState.DeviceContactsLoaded)?.contacts ?: emptyList()
                collector.emit(list)
            }
        }
    }

    /**
     * Turns each ResultHolder from the primary flow into highlighted contact rows.
     */
    private class CallLogFlow(
        private val sourceFlow: Flow<ResultHolder>,
        private val callLogMapper: ContactSearchHighlighter,
        private val viewModel: ShowMoreSearchViewModel
    ) : Flow<List<ContactRow>> {
        override suspend fun collect(collector: FlowCollector<List<ContactRow>>) {
            sourceFlow.collect(CallLogCollector(collector, callLogMapper, viewModel))
        }

        private class CallLogCollector(
            private val collector: FlowCollector<List<ContactRow>>,
            private val callLogMapper: ContactSearchHighlighter,
            private val viewModel: ShowMoreSearchViewModel
        ) : FlowCollector<ResultHolder> {
            override suspend fun emit(value: ResultHolder) {
                // Rows are rebuilt from scratch for every upstream ResultHolder, using the query
                // fixed at construction.
                val rows = callLogMapper.buildRecentRows(value, viewModel.query)
                collector.emit(rows)
            }
        }
    }
}
