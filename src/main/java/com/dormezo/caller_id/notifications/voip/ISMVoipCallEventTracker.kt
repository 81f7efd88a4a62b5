/*
 * Exposes per-package VoIP call state as a current snapshot and a Flow.
 */
package com.dormezo.caller_id.notifications.voip

import kotlinx.coroutines.flow.Flow

interface ISMVoipCallEventTracker {
    val currentState: SMVoipCallState
    val stateFlow: Flow<SMVoipCallState>
}
