package com.bralero.call.master.dial.contacts.presentation.call

import kotlinx.coroutines.flow.Flow

import java.util.Optional
import unnamed.AdUnitLoader
import unnamed.AppInfo
import unnamed.AudioRouteEndpoint
import unnamed.CallManager
import unnamed.Contact2

class CallViewModelFlows  {


    fun createAudioInfoFlow(
        activeRouteSource: Flow<AudioRouteEndpoint>,
        availableRoutesSource: Flow<List<AudioRouteEndpoint>>,
        deviceDataSource: Flow<Map<String, List<AppInfo>>>
    ): Flow<Triple<AudioRouteEndpoint, List<AudioRouteEndpoint>, Map<String, List<AppInfo>>>> {
        return combine(activeRouteSource, availableRoutesSource, deviceDataSource) { activeRoute, availableRoutes, deviceData ->
            Triple(activeRoute, availableRoutes, deviceData)
        }
    }

    fun createScreenStateFlow(
        callStateSource: Flow<Triple<CallManager.CallInfo, Boolean, Boolean>>,
        audioInfoSource: Flow<Triple<AudioRouteEndpoint, List<AudioRouteEndpoint>, Map<String, List<AppInfo>>>>,
        indexSource: Flow<Int>
    ): Flow<ScreenState> {
        // Emits nothing until all three sources have emitted once, then rebuilds the state from
        // the latest values whenever any source emits.
        return combine(callStateSource, audioInfoSource, indexSource) { callState, audioInfo, index ->
            ScreenState(
                callState.first, callState.second, callState.third,
                audioInfo.first, audioInfo.second, audioInfo.third,
                index
            )
        }
    }

    // Switches to the content flow of the latest screen state
    fun createContentFlow(screenStates: Flow<ScreenState>) = screenStates.flatMapLatest { state ->
        contentFlowFor(state).distinctUntilChanged()
    }

    fun combineContacts(sources: List<Flow<Optional<Contact2>>>): Flow<List<Optional<Contact2>>> {
        // The list keeps the order of sources.
        return combine(sources) { it.toList() }
    }

    /**
     * load() runs inside onEach, upstream of catch, so its first failure is printed and ends the
     * flow; later loaders are not loaded. Nothing loads until the result is collected.
     */
    fun loadAds(loaders: Flow<AdUnitLoader>) = loaders
        .onEach { it.load() }
        .catch { it.printStackTrace() }

    suspend fun drainEvents(events: Flow<Unit>) {
        // Events carry no data; only their collection matters
        events.collect { }
    }

    private suspend fun waitFor(delayMillis: Long) = coroutineScope {
        delay(delayMillis)
    }

}
