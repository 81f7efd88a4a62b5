package com.dormezo.caller_id.notifications.voip

import kotlinx.coroutines.flow.Flow as Flow2

/**
 * currentState is the latest snapshot; stateFlow emits later changes.
 */
interface ISMVoipCallEventTracker {
    val currentState: SMVoipCallState
    val stateFlow: Flow2<SMVoipCallState>
}
