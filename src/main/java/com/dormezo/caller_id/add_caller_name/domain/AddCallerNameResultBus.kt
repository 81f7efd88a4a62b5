package com.dormezo.caller_id.add_caller_name.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tiny in-process pub/sub for the result of a "Add Caller Name" submission.
 *
 * Results are published here with the id of the work that produced them; a result
 * is simply ignored by anyone who isn't listening. The latest event is replayed
 * to new collectors.
 */
object AddCallerNameResultBus {
    /**
     * replay = 1 hands the latest result to late collectors. Those collectors must match workId,
     * since the replayed event may belong to earlier work.
     */
    private val _events = MutableSharedFlow<Event>(
        replay = 1,
        extraBufferCapacity = 8
    )

    val events: SharedFlow<Event> = _events.asSharedFlow()

    fun publish(workId: String, result: SubmitCallerNameResult) {
        // tryEmit does not suspend, so publishing works from non-coroutine code.
        _events.tryEmit(Event(workId, result))
    }

    data class Event(
        val workId: String,
        val result: SubmitCallerNameResult
    )
}
