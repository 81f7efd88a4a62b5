/*
 * Backs a dial-pad screen: it holds the pad's text and cursor as a StateFlow and publishes search
 * results for the typed digits through LiveData. Every key press, paste, clear or incoming dial
 * intent writes both the pad state and the query flow. A debounced pipeline then turns each query
 * into a sequence of states: it looks in a per-query cache first, then searches the address book,
 * and, if nothing is found there, waits and searches the server. A change in device contacts
 * clears the cache and forces the current query to run again. The activity must call init so dial
 * intents are applied and the last outgoing number is refreshed on each resume.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dormezo.activities.InitializeAppUseCase
import com.dormezo.activities.contacts_search_full.FullSearchActivity
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.HandleVoiceMailUseCase
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchAddressBookUseCase
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain.SearchServerUseCase
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.CountryPresenter
import com.dormezo.utils.Debug
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.isDialIntent
import com.dormezo.utils.tryStartActivity
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.CallLogReader
import unnamed.ContactCache
import unnamed.DispatcherProvider
import unnamed.PrefsStore
import unnamed.SettingsRepository2
import com.dormezo.syncmecore.utils.getColorCompat
import unnamed.toKeypadDigits

/**
 * Screen state lives in two places: _dialPadState holds the text, cursor and add-contact flag, and
 * liveData holds the result of the most recent search phase; _query links the two.
 */
class DialerActivityViewModel @Inject constructor(
    application: Application,
    private val settingsRepository: SettingsRepository2,
    private val initializeAppUseCase: InitializeAppUseCase,
    private val searchAddressBookUseCase: SearchAddressBookUseCase,
    private val searchServerUseCase: SearchServerUseCase,
    private val handleVoiceMailUseCase: HandleVoiceMailUseCase
) : BaseViewModel(application), IDialerActivityViewModel {

    /**
     * DEBOUNCE_TIMEOUT_MS sets how long typing must pause before a search runs;
     * AUTO_SEARCH_DELAY_MS sets how long an address-book miss shows NotFoundAnywhere before the
     * server search starts.
     */
    companion object {
        private const val DEBOUNCE_TIMEOUT_MS = 100L
        private const val AUTO_SEARCH_DELAY_MS = 500L
    }

    private val imageSize = application.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
    private val highlightedTextColor = application.getColorCompat(R.color.colorPrimary)
    private val countryCodePrefix: String = PrefsStore.countryCode
    private val deviceContactsManager: ContactCache = ContactCache
    private val countryPresenter = CountryPresenter()
    /**
     * Filled once in the background from the device contacts, keyed by each display name's
     * toKeypadDigits result; when two contacts give the same key, the one read later replaces the
     * earlier.
     */
    private val t9ToContactMap: ConcurrentHashMap<String, SyncDeviceContact> = ConcurrentHashMap()
    private var recentCallJob: Job? = null

    /**
     * Maps exact query text to the address-book items and exact-match flag found for it; the
     * contacts collector in init empties it.
     */
    private val cachedItems: ConcurrentHashMap<String, Pair<List<DialerSearchItem>, Boolean>> = ConcurrentHashMap()
    private val _dialPadState = MutableStateFlow(DialPadState.INITIAL)
    private val _query = MutableStateFlow("")
    /**
     * Only its changes matter: each increment gives the combine in setupQueryFlow a new pair, so
     * distinctUntilChanged passes an unchanged query through and it is searched again.
     */
    private val contactsVersion = MutableStateFlow(0)
    /**
     * Posted from a background thread on every resume; it stays null until the first read
     * completes, and onCallClick then has nothing to recall.
     */
    private val recentOutgoingCallPhoneNumber = MutableLiveData<String?>()
    override val liveData = MutableLiveData<DialerSearchState>()
    override val dialPadStateUi: StateFlow<DialPadState> = _dialPadState.asStateFlow()

    init {
        initializeT9ContactMap()
        initializeDialPadState()
        setupQueryFlow()

        // Re-submit the current query whenever the device contacts change
        viewModelScope.launch {
            // A non-blank query is re-run by bumping contactsVersion; a blank one needs no
            // refresh, because its result does not depend on contacts.
            ContactCache.contactsFlow
                .collect {
                    cachedItems.clear()
                    val currentQuery = _query.value
                    if (currentQuery.isNotBlank()) {
                        contactsVersion.update { it + 1 }
                    }
                }
        }
    }

    /**
     * The use case runs before any dial intent is applied. The observer is added only after both,
     * and because an observer added to a lifecycle already past RESUMED still receives onResume,
     * the first outgoing-number fetch is not missed.
     */
    override fun init(lifecycle: Lifecycle, intent: Intent) {
        viewModelScope.launch {
            initializeAppUseCase.run(intent, firstInit = false)
            if (intent.isDialIntent()) {
                handleDialIntent(intent)
            }

            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onResume(owner: LifecycleOwner) {
                    fetchRecentOutgoingCall()
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                }

                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                }
            })
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchRecentOutgoingCall() {
        recentCallJob?.cancel()
        // The previous read is cancelled first, so after several quick resumes only the latest job
        // posts a number.
        recentCallJob = viewModelScope.launch(DispatcherProvider.background()) {
            recentOutgoingCallPhoneNumber.postValue(CallLogReader.getLastOutgoingNumber(getApplication()))
        }
    }

    /**
     * Example: data "tel:%2B4412" decodes to "tel:+4412", and the text after "tel:" gives "+4412",
     * with the cursor at the end. A string without "tel:" is used whole, since substringAfter
     * returns its input when the delimiter is missing. Failures are logged and the pad stays
     * unchanged.
     */
    private fun handleDialIntent(intent: Intent) {
        try {
            intent.dataString?.let { rawUri ->
                val decoded = Uri.decode(rawUri)
                val newText = decoded.substringAfter("tel:").let { if (it.isBlank()) "" else it }
                if (newText.isNotBlank()) {
                    _dialPadState.update { current ->
                        current.copy(
                            textFieldValue = TextFieldValue(
                                text = newText,
                                selection = TextRange(newText.length.coerceIn(0, newText.length))
                            )
                        )
                    }
                    // Setting the query as well as the pad text starts a search for the dialed
                    // number.
                    _query.value = newText
                }
            }
        } catch (t: Throwable) {
            Debug.Log.e("DialerActivityViewModel", "Error handling dial intent: ${t.message}", t)
        }
    }

    @SuppressLint("MissingPermission")
    private fun initializeT9ContactMap() {
        // The check runs only at construction. If reading contacts throws, the exception is
        // printed and the map keeps whatever entries were added before the failure.
        if (t9ToContactMap.isEmpty()) {
            viewModelScope.launch(DispatcherProvider.background()) {
                try {
                    deviceContactsManager.getContacts()?.forEach { contact ->
                        contact.displayName?.toKeypadDigits()?.let { keypadDigits ->
                            t9ToContactMap[keypadDigits] = contact
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initializeDialPadState() {
        // The stored dialpad style goes in as the first constructor parameter of the copy; every
        // other field keeps its value.
        _dialPadState.update { current ->
            current.copy(
                settingsRepository.getDialpadStyle()
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun onVoiceMailClick() {
        handleVoiceMailUseCase.execute()
    }

    /**
     * Returns null, with no change, for a negative start, an end past the text or an empty or
     * reversed range. Example: "12345" with 1..3 gives "145".
     */
    private fun safeRemoveRange(text: String, startIndex: Int, endIndex: Int): String? {
        return try {
            if (startIndex < 0 || endIndex > text.length || startIndex >= endIndex) {
                null
            } else {
                text.removeRange(startIndex, endIndex)
            }
        } catch (e: IndexOutOfBoundsException) {
            Log.e(
                "DialerActivityViewModel",
                "IndexOutOfBoundsException in safeRemoveRange: start=$startIndex, end=$endIndex, length=${text.length}",
                e
            )
            null
        }
    }

    /**
     * The filter passes a blank query only while the shown state is not already EmptyQuery, so
     * clearing an empty pad posts nothing. flatMapLatest cancels a running search, including its
     * server delay, as soon as a newer query arrives. The search steps run on the background
     * dispatcher, and each state is posted to liveData.
     */
    private fun setupQueryFlow() {
        // A 100 ms debounce plus distinctUntilChanged means fast key presses trigger one search,
        // and setting the same text twice does not search again unless the device contacts changed.
        combine(_query.debounce(DEBOUNCE_TIMEOUT_MS), contactsVersion) { query, version -> query to version }
            .distinctUntilChanged()
            .map { it.first }
            .filter { query ->
                query.isNotBlank() || liveData.value != DialerSearchState.EmptyQuery
            }
            .flatMapLatest { query ->
                val currentState = liveData.value
                flow {
                    when {
                        query.isBlank() -> {
                            emit(updateEmptyQueryState())
                        }

                        // A cached hit sets the add-contact flag and emits its result at once,
                        // with no searching state and no server call.
                        cachedItems[query] != null -> {
                            emitFromCache(query)
                        }

                        else -> {
                            emitLocalSearchPhase(query, currentState)
                        }
                    }
                }
            }
            .flowOn(DispatcherProvider.background())
            .onEach { newState ->
                liveData.postValue(newState)
            }
            .launchIn(viewModelScope)
    }

    /**
     * The lookup is repeated, so a clear happening between the check in setupQueryFlow and this
     * call emits nothing.
     */
    private suspend fun FlowCollector<DialerSearchState>.emitFromCache(query: String) {
        cachedItems[query]?.let { cached ->
            val (cachedSearchItems, isExactMatch) = cached
            updateDialPadAddContactState(isExactMatch)
            emit(
                DialerSearchState.SuccessFoundOnAddressBook(
                    query = query,
                    items = cachedSearchItems,
                    isExactMatch = isExactMatch
                )
            )
        }
    }

    private suspend fun FlowCollector<DialerSearchState>.emitLocalSearchPhase(query: String, currentState: DialerSearchState?) {
        emitInitialState(currentState, query)

        // A null result means nothing matched locally and hands the query to the server phase. A
        // non-null result other than SuccessFoundOnAddressBook is emitted without being cached and
        // without changing the add-contact flag.
        val local = searchAddressBookUseCase.execute(
            query = query,
            deviceContactsManager = deviceContactsManager,
            t9ToContactMap = t9ToContactMap,
            highlightedTextColor = highlightedTextColor
        )

        if (local != null) {
            if (local is DialerSearchState.SuccessFoundOnAddressBook) {
                // Only address-book hits are cached, keyed by the exact query text. Entries are
                // cleared when the device contacts change; until then a later query with the same
                // text is served from this cache.
                cachedItems[query] = Pair(local.items, local.isExactMatch)
                updateDialPadAddContactState(local.isExactMatch)
            }
            emit(local)
        } else {
            emitServerSearchPhase(query)
        }
    }

    /**
     * The previous state picks the placeholder. After an empty pad or an address-book hit,
     * SearchingOnAddressBook is shown. After a miss or a server hit, NotFoundAnywhere is shown, so
     * a miss does not flicker back to a searching state. Any other state emits nothing.
     */
    private suspend fun FlowCollector<DialerSearchState>.emitInitialState(currentState: DialerSearchState?, query: String) {
        when (currentState) {
            null, DialerSearchState.EmptyQuery, is DialerSearchState.SuccessFoundOnAddressBook -> {
                emit(DialerSearchState.SearchingOnAddressBook(query))
            }

            is DialerSearchState.NotFoundAnywhere, is DialerSearchState.FoundOnServer -> {
                emit(DialerSearchState.NotFoundAnywhere(query))
            }

            else -> {}
        }
    }

    /**
     * The sequence is NotFoundAnywhere, a 500 ms pause, SearchingOnServer, then the server result.
     * A newer query during the pause cancels this flow through flatMapLatest.
     */
    private suspend fun FlowCollector<DialerSearchState>.emitServerSearchPhase(query: String) {
        emit(DialerSearchState.NotFoundAnywhere(query))
        delay(AUTO_SEARCH_DELAY_MS)
        emit(DialerSearchState.SearchingOnServer(query))

        // The server call is skipped when the last published state belongs to another query. The
        // check reads liveData, which is filled through postValue, so it sees only states whose
        // posting has already been delivered.
        if (liveData.value?.query != query) return

        val serverResult = searchServerUseCase.execute(
            query = query,
            countryPresenter = countryPresenter,
            countryCodePrefix = countryCodePrefix,
            imageSize = imageSize,
        )
        // A null from the server use case is shown as NotFoundAnywhere for the same query.
        emit(serverResult ?: DialerSearchState.NotFoundAnywhere(query))
    }

    private fun updateDialPadAddContactState(isExactMatch: Boolean) {
        // Adding a contact is offered only when the address book has no exact match for the typed
        // number.
        _dialPadState.update {
            it.copy(canAddContact = !isExactMatch)
        }
    }

    /**
     * The cursor is clamped to the new text, so a position past the end lands at the end. The
     * query is set as well, which starts a search.
     */
    private fun updateDialPadText(newText: String, newCursorPosition: Int) {
        val newSelection = TextRange(newCursorPosition.coerceIn(0, newText.length))
        _dialPadState.update { current ->
            current.copy(textFieldValue = current.textFieldValue.copy(text = newText, selection = newSelection))
        }
        _query.value = newText
    }

    private fun updateEmptyQueryState(): DialerSearchState {
        // A blank query never offers add-contact, whatever the previous results showed.
        _dialPadState.update { it.copy(canAddContact = false) }
        return DialerSearchState.EmptyQuery
    }

    override fun onAddContactClick() {
        // The form is prefilled with the pad text. If no app can take the intent, a short toast is
        // shown instead.
        getApplication<Application>().let { context ->
            val intent = ThirdPartyIntentsUtil.prepareCreateContactIntent(context, phoneNumber = _dialPadState.value.textFieldValue.text)
            if (!context.tryStartActivity(intent)) {
                Toast.makeText(context, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Two cases: a non-empty selection is removed, and the cursor goes to its start; otherwise the
     * single character before the cursor is removed. Example: "1234" with the cursor at 2 gives
     * "134" with the cursor at 1. Selection 1..3 gives "14" with the cursor at 1. If the
     * selection's start is past its end, safeRemoveRange returns null and nothing changes.
     */
    override fun onBackspaceClick() {
        val currentTextFieldValue = _dialPadState.value.textFieldValue
        if (currentTextFieldValue.text.isEmpty()) return

        if (!currentTextFieldValue.selection.collapsed) {
            val start = currentTextFieldValue.selection.start.coerceIn(0, currentTextFieldValue.text.length)
            val end = currentTextFieldValue.selection.end.coerceIn(0, currentTextFieldValue.text.length)

            Debug.Log.d("DialerActivityViewModel", "Selection deletion: start=$start, end=$end, textLength=${currentTextFieldValue.text.length}")

            val deletedText = safeRemoveRange(currentTextFieldValue.text, start, end)
            if (deletedText == null) {
                Debug.Log.w("DialerActivityViewModel", "Failed to remove selection range: start=$start, end=$end")
                return
            }
            updateDialPadText(deletedText, start)
            _query.value = deletedText
        } else {
            val cursorPosition = currentTextFieldValue.selection.start
            // With the cursor at 0 there is nothing before it, so the press is ignored.
            if (cursorPosition > 0) {
                val deleteStart = (cursorPosition - 1).coerceIn(0, currentTextFieldValue.text.length - 1)
                val deleteEnd = cursorPosition.coerceIn(1, currentTextFieldValue.text.length)

                Debug.Log.d(
                    "DialerActivityViewModel",
                    "Single char deletion: cursor=$cursorPosition, deleteStart=$deleteStart, deleteEnd=$deleteEnd, textLength=${currentTextFieldValue.text.length}"
                )

                val deletedText = safeRemoveRange(currentTextFieldValue.text, deleteStart, deleteEnd)
                if (deletedText != null) {
                    updateDialPadText(deletedText, deleteStart)
                    _query.value = deletedText
                } else {
                    Debug.Log.w("DialerActivityViewModel", "Failed to remove character: deleteStart=$deleteStart, deleteEnd=$deleteEnd")
                }
            }
        }
    }

    /**
     * The typed character replaces any selection. Example: "12" with 0..1 selected and '5' pressed
     * gives "52" with the cursor at 1. With no selection it is inserted at the cursor.
     */
    override fun onButtonClick(button: Char) {
        val currentTextFieldValue = _dialPadState.value.textFieldValue
        val text = currentTextFieldValue.text
        val selection = currentTextFieldValue.selection

        val start = selection.start.coerceIn(0, text.length)
        val end = selection.end.coerceIn(0, text.length)

        val modifiedText = text.substring(0, start) + button + text.substring(end)
        val newCursorPosition = start + 1

        updateDialPadText(modifiedText, newCursorPosition)
    }

    /**
     * A long press on '1' runs the voicemail use case, a long press on '0' inserts '+', and any
     * other key does nothing.
     */
    override fun onButtonLongClick(button: Char) {
        when (button) {
            '1' -> onVoiceMailClick()
            '0' -> onButtonClick('+')
        }
    }

    override fun onCallClick() {
        val dialPadPhoneNumber = dialPadStateUi.value.textFieldValue.text

        // An empty pad does not place a call. It fills the pad with the last outgoing number, if
        // one is known, and searches for it; a second press then dials that number.
        if (dialPadPhoneNumber.isBlank()) {
            recentOutgoingCallPhoneNumber
                .value
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    _dialPadState.update { current ->
                        current.copy(
                            textFieldValue = TextFieldValue(
                                text = it,
                                selection = TextRange(it.length)
                            )
                        )
                    }
                    _query.value = it
                }
        } else {
            ThirdPartyIntentsUtil.dialPhone(getApplication(), dialPadPhoneNumber)
        }
    }

    override fun onClearClick() {
        // A fresh TextFieldValue also resets the cursor to 0, and the empty query leads the
        // pipeline to EmptyQuery.
        _dialPadState.update { current ->
            current.copy(textFieldValue = TextFieldValue(""))
        }
        _query.value = ""
    }

    override fun onCleared() {
        // Cancels any call-log read still running before the base class clears.
        recentCallJob?.cancel()
        super.onCleared()
    }

    /**
     * Edits typed in the text field itself go through here, with their own cursor, and start a
     * search the same way key presses do.
     */
    override fun onDialPadTextChange(value: TextFieldValue) {
        _dialPadState.update { current ->
            current.copy(textFieldValue = value)
        }
        _query.value = value.text
    }

    override fun onSearchClick() {
        val context: Context = getApplication()
        val query = _dialPadState.value.textFieldValue.text
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not an activity. Any failure is logged, and the screen stays
            // where it is.
            context.startActivity(Intent(context, FullSearchActivity::class.java).apply {
                action = Intent.ACTION_PROCESS_TEXT
                putExtra(Intent.EXTRA_PROCESS_TEXT, query)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (t: Throwable) {
            Debug.Log.e("DialerActivityViewModel", "Unable to open contact search", t)
        }
    }
}
