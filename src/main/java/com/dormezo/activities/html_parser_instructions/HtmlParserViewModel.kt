package com.dormezo.activities.html_parser_instructions

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dormezo.sn_managers.no_access_fb.BrowserHtmlHandler
import unnamed.Logger
import unnamed.ThreadUtils

/**
 * Reads a saved Facebook friends page (an HTML file) and imports the user and friends it holds.
 */
class HtmlParserViewModel(application: Application) : AndroidViewModel(application) {

    enum class State { IDLE, PARSING, ERROR_PARSING, ERROR_ACCESSING_FILE, SUCCESS }

    private val state = MutableLiveData(State.IDLE)

    fun getState(): LiveData<State> = state

    /**
     * Parses off the main thread. [fromBrowserApp] tells that the file came back from the browser
     * app rather than from the file picker; it is only logged. A second call while parsing is
     * ignored.
     */
    fun parseHtmlFile(htmlFileUri: Uri, fromBrowserApp: Boolean) {
        if (state.value == State.PARSING) return
        state.value = State.PARSING
        Logger.logMessage("parsing HTML file (from browser app: $fromBrowserApp)")
        val contentResolver = getApplication<Application>().contentResolver
        ThreadUtils.execute {
            val result = try {
                val input = contentResolver.openInputStream(htmlFileUri)
                if (input == null) {
                    State.ERROR_ACCESSING_FILE
                } else {
                    input.use {
                        when (BrowserHtmlHandler.parseBrowserHTML(it)) {
                            is BrowserHtmlHandler.ParsingResult.Success -> State.SUCCESS
                            BrowserHtmlHandler.ParsingResult.ErrorParsing -> State.ERROR_PARSING
                        }
                    }
                }
            } catch (e: java.io.IOException) {
                Logger.logThrowable(e)
                State.ERROR_ACCESSING_FILE
            } catch (e: SecurityException) {
                Logger.logThrowable(e)
                State.ERROR_ACCESSING_FILE
            }
            state.postValue(result)
        }
    }
}
