/*
 * Reads an SMS text aloud with Android TextToSpeech once two asynchronous steps have both
 * finished: engine initialization and language detection of the text. read stores the text as
 * pending and calls prepare, which starts both steps; whichever callback completes last calls
 * dispatchPendingIfReady, which speaks it. All mutable state is one immutable ReaderState replaced
 * under the instance lock, while engine calls run outside the lock. isReading is set by read, the
 * utterance listener and the failure, stop and release paths, and after release the reader ignores
 * every later read.
 */
package com.dormezo.caller_id.sms.after_sms.tts

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.annotation.GuardedBy
import com.dormezo.utils.Debug
import java.util.Locale
import unnamed.LanguageDetector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class SmsTtsReader(
    private val context: Context,
    private val ttsHelper: LanguageDetector = LanguageDetector()
) : ISmsTtsReader {

    private companion object {
        const val LOG_TAG = "SmsTtsReader"
        const val UTTERANCE_ID = "AfterSmsRead"
    }

    // --- State machines ---

    sealed class EngineState {
        data object NotStarted : EngineState()

        data class Starting(val tts: TextToSpeech) : EngineState()

        data class Ready(val tts: TextToSpeech) : EngineState()

        data object Released : EngineState()

        /**
         * Returns the engine whether or not initialization has finished, so stop and release also
         * reach an engine that is still Starting.
         */
        val ttsOrNull: TextToSpeech?
            get() = when (this) {
                is Starting -> tts
                is Ready -> tts
                NotStarted, Released -> null
            }
    }

    sealed class LocaleState {
        data object Unknown : LocaleState()

        data object Identifying : LocaleState()

        data class Identified(val locale: Locale) : LocaleState()
    }

    /**
     * The locale is detected only while it is Unknown, so after the first detection later texts
     * are spoken with that same locale until release.
     */
    data class ReaderState(
        val engine: EngineState = EngineState.NotStarted,
        val locale: LocaleState = LocaleState.Unknown,
        val pendingText: String? = null,
    )

    @GuardedBy("this")
    private var state = ReaderState()

    private val _isReading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val isReading: StateFlow<Boolean> = _isReading

    // --- Local listener: only touches _isReading ---

    private val progressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            _isReading.value = true
        }

        override fun onDone(utteranceId: String?) {
            _isReading.value = false
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            _isReading.value = false
        }
    }

    // --- Dispatch logic ---

    private fun dispatchPendingIfReady() {
        // The lock is held only to take a snapshot and clear pendingText, so when both callbacks
        // race here the text is spoken at most once; each early return means a precondition is
        // still missing.
        val action = synchronized(this) {
            val ready = state.engine as? EngineState.Ready ?: return
            val identified = state.locale as? LocaleState.Identified ?: return
            val text = state.pendingText ?: return
            state = state.copy(pendingText = null)
            Triple(ready.tts, identified.locale, text)
        }

        val (tts, locale, text) = action
        tts.language = locale

        val params = Bundle().apply {
            putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID)
        }
        // QUEUE_FLUSH discards any utterance still playing, so a new read replaces the current
        // one.
        val result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, UTTERANCE_ID)
        // A failed speak call gives no progress callback, so the flag that read set is reset here.
        if (result != TextToSpeech.SUCCESS) {
            Debug.Log.w(LOG_TAG, "TTS speak failed")
            _isReading.value = false
        }
    }

    // --- Engine init ---

    private fun initEngineIfNeeded() {
        synchronized(this) {
            if (state.engine is EngineState.NotStarted) {
                val tts = TextToSpeech(context) { status -> onEngineInit(status) }
                state = state.copy(engine = EngineState.Starting(tts))
            }
        }
    }

    private fun onEngineInit(status: Int) {
        val shutdownTts = synchronized(this) {
            // Any state other than Starting, such as Released after an early release, makes this
            // callback do nothing.
            val starting = state.engine as? EngineState.Starting ?: return

            if (status == TextToSpeech.SUCCESS) {
                starting.tts.setOnUtteranceProgressListener(progressListener)
                state = state.copy(engine = EngineState.Ready(starting.tts))
                null
            } else {
                Debug.Log.w(LOG_TAG, "TTS engine init failed: status=$status")
                // Returning to NotStarted lets a later prepare create a new engine; the failed one
                // is shut down after the lock is left.
                state = state.copy(engine = EngineState.NotStarted, pendingText = null)
                _isReading.value = false
                starting.tts
            }
        }

        if (shutdownTts != null) {
            shutdownTts.shutdown()
        } else {
            // Engine is Ready, try dispatching
            dispatchPendingIfReady()
        }
    }

    private fun identifyLocaleIfNeeded(text: String) {
        val shouldIdentify = synchronized(this) {
            // Identifying blocks a second detection when prepare is called repeatedly before the
            // first result arrives.
            if (state.locale is LocaleState.Unknown
                && state.engine !is EngineState.Released
            ) {
                state = state.copy(locale = LocaleState.Identifying)
                true
            } else {
                false
            }
        }

        if (shouldIdentify) {
            ttsHelper.detectLanguage(text) { locale ->
                synchronized(this) {
                    state = state.copy(locale = LocaleState.Identified(locale))
                }
                // This speaks only if the engine is already Ready; otherwise onEngineInit
                // dispatches later.
                dispatchPendingIfReady()
            }
        }
    }

    // --- Public API ---

    override fun prepare(text: String) {
        initEngineIfNeeded()
        identifyLocaleIfNeeded(text)
    }

    override fun read(text: String) {
        synchronized(this) {
            if (state.engine is EngineState.Released) return
            state = state.copy(pendingText = text)
            // The flag is raised at once, so isReading is true during engine startup and
            // detection.
            _isReading.value = true
        }
        prepare(text)
        // Needed when the engine and locale are already ready, since then no callback will trigger
        // dispatch.
        dispatchPendingIfReady()
    }

    override fun release() {
        val ttsToClean = synchronized(this) {
            val tts = state.engine.ttsOrNull
            // Resetting the whole state also drops the detected locale and the pending text.
            state = ReaderState(engine = EngineState.Released)
            _isReading.value = false
            tts
        }
        ttsToClean?.stop()
        ttsToClean?.shutdown()
    }

    override fun stop() {
        val ttsToStop = synchronized(this) {
            // Clearing pendingText stops a later init or detection callback from speaking it; the
            // engine and locale are kept for reuse.
            state = state.copy(pendingText = null)
            _isReading.value = false
            state.engine.ttsOrNull
        }
        ttsToStop?.stop()
    }
}
