package com.bralero.call.master.dial.contacts.presentation.call

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import android.telecom.Call

/**
 * The calls and stateData are fixed for this flow's lifetime. Every collect wraps the collector,
 * so each upstream item maps to one CallScreenState.
 */
class ConferenceStateFlow(
    private val upstream: Flow<List<*>>,
    private val viewModel: CallViewModel,
    val call: Call?,
    val conferenceCalls: Set<String>,
    private val stateData: CallViewModel.StateData,
    private val otherCall: Call?
) : Flow<CallScreenState> {
    override suspend fun collect(collector: FlowCollector<CallScreenState>) {
        upstream.collect(
            ConferenceStateCollector(collector, viewModel, call, conferenceCalls, stateData, otherCall)
        )
    }
}
