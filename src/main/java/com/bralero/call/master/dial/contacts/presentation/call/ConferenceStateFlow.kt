package com.bralero.call.master.dial.contacts.presentation.call

import android.telecom.Call
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * The calls and stateData are fixed for this flow's lifetime. Every collect wraps the collector,
 * so each upstream item maps to one CallUiState.
 */
class ConferenceStateFlow(
    private val upstream: Flow2<List<*>>,
    private val viewModel: CallViewModel,
    val call: Call?,
    val conferenceCalls: Set<Call>,
    private val stateData: CallViewModel.StateData,
    private val otherCall: Call?
) : Flow2<CallUiState> {
    override suspend fun collect(collector: FlowCollector2<CallUiState>) {
        upstream.collect(
            ConferenceStateCollector(collector, viewModel, call, conferenceCalls, stateData, otherCall)
        )
    }
}
