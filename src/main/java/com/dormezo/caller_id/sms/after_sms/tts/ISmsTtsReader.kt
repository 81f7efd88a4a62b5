package com.dormezo.caller_id.sms.after_sms.tts

import kotlinx.coroutines.flow.StateFlow as ValueHolder2

interface ISmsTtsReader {
    /**
     * Holds whether text is currently being read aloud.
     */
    val isReading: ValueHolder2<Boolean>
    fun prepare(text: String)
    fun read(text: String)
    fun stop()
    fun release()
}
