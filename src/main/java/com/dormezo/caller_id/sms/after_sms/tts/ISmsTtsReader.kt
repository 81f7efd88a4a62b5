/*
 * Contract for reading SMS text aloud, exposing reading state as a StateFlow.
 */
package com.dormezo.caller_id.sms.after_sms.tts

import kotlinx.coroutines.flow.StateFlow

interface ISmsTtsReader {
    val isReading: StateFlow<Boolean>
    fun prepare(text: String)
    fun read(text: String)
    fun stop()
    fun release()
}
