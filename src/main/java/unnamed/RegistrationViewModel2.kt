/*
 * Drives a phone-verification screen. On creation it formats the phone number from saved state,
 * listens for incoming SMS events and starts a 90-second countdown. Callers submit a PIN with
 * registerUser or submitPinCode, or ask for a new code by SMS or voice with verifyPhone and
 * requestVoiceVerification. Outcomes come back as UiEvent values on uiEvents, countdown text and
 * resend availability as TimerState on timerStateFlow, and codes taken from matching SMS messages
 * on smsCodes. timerJob guards the registration request, and resendCount, raised by each
 * countdown, decides whether resend is enabled once a countdown ends.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCVerifyPhoneRequest

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

class RegistrationViewModel2 @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val context: Context,
    private val registerUseCase: UserRegistrationManager,
    private val webService: GeneralWebService,
) : ViewModel() {

    /**
     * A replay of 1 lets a screen that subscribes after the SMS arrived still receive the latest
     * code.
     */
    private val smsCodeEvents = MutableSharedFlow<String>(
        replay = 1,
    )
    val smsCodes: SharedFlow<String> = smsCodeEvents.asSharedFlow()

    private val formattedPhone = MutableStateFlow<String?>(null)
    /**
     * Skips the initial null, so collectors see nothing when no number was passed or formatting
     * failed.
     */
    val formattedPhoneFlow: Flow<String> = SmsCodeFlow(formattedPhone)

    private val timerStateMutable = MutableStateFlow<TimerState>(TimerState.Idle)
    val timerStateFlow: StateFlow<TimerState> = timerStateMutable.asStateFlow()

    /**
     * A replay of 1 means a new collector first receives the most recent event, such as the
     * Finished posted from init.
     */
    private val uiEventsMutable = MutableSharedFlow<UiEvent>(replay = 1)

    val uiEvents: SharedFlow<UiEvent> = uiEventsMutable.asSharedFlow()

    /**
     * When this is null, formatting does nothing, and the !! in the verify calls throws inside
     * their try blocks, which report it as an error event.
     */
    val phoneNumber = savedStateHandle
        .get<String?>("arg_phone_number")

    /**
     * Casts every event to SmsReceivedEvent, relying on the listener being registered only for
     * SyncEvent.SMS_RECEIVED.
     */
    private val smsReceiver = EventBus.EventListener { event ->
        handleSmsMessage(event as SmsReceivedEvent)
    }

    /**
     * Holds only the in-flight registration request; countdown collectors from startCountdown are
     * not stored here and end with viewModelScope.
     */
    private var timerJob: Job? = null
    /**
     * Counts started countdowns, including the one from init, so the first countdown to finish
     * sees 1.
     */
    private var resendCount: Int = 0

    /**
     * Order matters: the number is formatted first, then the SMS listener is registered, then
     * initialize posts Finished and starts the first countdown.
     */
    init {
        formatPhoneNumber()

        EventBus.register(smsReceiver, SyncEvent.SMS_RECEIVED)

        initialize()
    }

    // Maps a server error code to the event shown to the user.
    private fun postError(errorCode: Int) {
        uiEventsMutable.tryEmit(
            when (errorCode) {
                4102 -> UiEvent.NetworkFailure
                5688 -> UiEvent.ServerError
                105 -> UiEvent.AccountLimitReached

                5677 -> UiEvent.CodeVerificationFailed
                5678 -> UiEvent.ServerError
                5679 -> UiEvent.VerifyRejected
                5682 -> UiEvent.ResendRejected
                5683 -> UiEvent.ServerError
                5684 -> UiEvent.VerifyTimeout
                else -> UiEvent.RegistrationFailedOtherError(errorCode = errorCode)
            }
        )
    }

    /**
     * Runs when a countdown completes. After the init countdown resendCount is 1, so the state
     * becomes Enabled; once a verify call starts a second countdown the count is 2, and every
     * later completion yields Disabled.
     */
    private fun updateResendState() {
        timerStateMutable.value = if (resendCount == 1) {
            TimerState.Enabled
        } else {
            TimerState.Disabled
        }
    }

    /**
     * For example, 75000 ms gives 75 s, formatted as "01:15"; 0 gives "00:00".
     */
    private fun formatCountdown(timeLeft: Long): String {
        val seconds = timeLeft / 1000L
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L)
    }

    /**
     * Unregistering pairs with the registration in init, so the bus stops calling into a cleared
     * view model.
     */
    override fun onCleared() {
        EventBus.unregister(smsReceiver, SyncEvent.SMS_RECEIVED)

        timerJob?.cancel()

        super.onCleared()
    }

    // The verification code is the last word of the SMS text.
    private fun handleSmsMessage(smsReceived: SmsReceivedEvent) {
        // Only messages containing the marker phrase pass; a message with no space yields its
        // whole text as the code.
        smsReceived.message
            ?.takeIf { it.contains("Sync.ME code") }
            ?.substringAfterLast(" ")
            ?.let { code ->
                smsCodeEvents.tryEmit(code)
            }
    }

    private fun formatPhoneNumber() {
        phoneNumber?.let {
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                // Uses PrefsStore.countryName as the region for numbers written without a leading
                // plus; if parsing fails, formattedPhone stays null.
                formattedPhone.value = phoneUtil.format(
                    phoneUtil.parse(it, PrefsStore.countryName),
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                )

            } catch (e: NumberParseException) {
                Logger.logException(LogTag.LOGIN, {
                    "Phone number formatting failed"
                }, e)
            }
        }
    }

    /**
     * Ignores the call while an earlier registration request is still running.
     */
    fun registerUser(pinCode: String) {
        if (timerJob?.isActive == true) {
            return
        }

        uiEventsMutable.tryEmit(UiEvent.Loading)

        // Keeping the job lets later calls be rejected; it is cleared on the main thread once the
        // result has been posted.
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            val result: RegisterResult? = registerUseCase.registerUser(
                fullPhoneNumber = phoneNumber,
                verificationCode = pinCode
            )
            val response = result?.response

            withContext(Dispatchers.Main) {
                when {
                    // Covers both a null result and a result without a response.
                    response == null -> uiEventsMutable.tryEmit(UiEvent.NoResponse)

                    response.isSuccess -> uiEventsMutable.tryEmit(UiEvent.CodeSent)

                    else -> postError(errorCode = response.errorCode)
                }
                timerJob = null
            }
        }
    }

    /**
     * Cancels any running registration first, so the new PIN starts a fresh request instead of
     * being ignored.
     */
    fun submitPinCode(pinCode: String) {
        timerJob?.cancel()

        registerUser(pinCode)
    }

    /**
     * Requests a new code by SMS, with the request flag false. Only codes 4102 and 5679 are
     * reported; any other response, including null, starts a fresh countdown and posts Finished.
     */
    fun verifyPhone() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = webService.verifyPhone(
                    DCVerifyPhoneRequest(phoneNumber!!, false, null, null)
                )
                withContext(Dispatchers.Main) {
                    when {
                        response?.errorCode == 4102 -> {
                            postError(4102)
                        }

                        response?.errorCode == 5679 -> {
                            postError(5679)
                        }

                        else -> {
                            startCountdown()
                            uiEventsMutable.tryEmit(UiEvent.Finished)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logException(LogTag.LOGIN, {
                    "Phone verification request failed"
                }, e)

                // Any thrown exception is reported as 5679, which postError maps to
                // VerifyRejected.
                postError(5679)
            }
        }
    }

    /**
     * Same flow as verifyPhone but with the voice flag true, and 5682 (ResendRejected) as the
     * reported rejection and the fallback on exceptions.
     */
    fun requestVoiceVerification() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = webService.verifyPhone(
                    DCVerifyPhoneRequest(
                        phoneNumber!!,
                        true,
                        null,
                        null
                    )
                )
                withContext(Dispatchers.Main) {
                    when {
                        response?.errorCode == 4102 -> {
                            postError(4102)
                        }

                        response?.errorCode == 5682 -> {
                            postError(5682)
                        }

                        else -> {
                            startCountdown()
                            uiEventsMutable.tryEmit(UiEvent.Finished)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logException(LogTag.LOGIN, {
                    "Phone verification request failed"
                }, e)

                postError(5682)
            }
        }
    }

    /**
     * Increments resendCount before launching, so updateResendState sees the number of countdowns
     * started so far.
     */
    private fun startCountdown() {
        resendCount++

        flow {
            val timeout = 90_000L

            var timeLeft = timeout

            // Emits 91 values, one per second, from "01:30" down to "00:00"; one more delay passes
            // after the last emission before completion.
            while (timeLeft >= 0L) {
                emit(formatCountdown(timeLeft))

                delay(1000L)

                timeLeft -= 1000L
            }
        }
            .flowOn(Dispatchers.IO)
            .onEach { timeLeft ->
                timerStateMutable.value = TimerState.Timer(timeLeft)
            }
            .onCompletion {
                // Runs on normal completion and also on cancellation, such as when viewModelScope
                // is cancelled.
                updateResendState()
            }
            .launchIn(viewModelScope)
    }

    private fun initialize() {
        uiEventsMutable.tryEmit(UiEvent.Finished)

        startCountdown()
    }

    /**
     * Idle holds only until the first tick; Timer carries the mm:ss text.
     */
    sealed interface TimerState {
        object Idle : TimerState
        object Enabled : TimerState
        object Disabled : TimerState
        data class Timer(val value: String) : TimerState
    }

    sealed interface UiEvent {
        object ServerError : UiEvent
        object AccountLimitReached : UiEvent
        object CodeVerificationFailed : UiEvent
        object NetworkFailure : UiEvent
        object Loading : UiEvent

        object CodeSent : UiEvent
        object NoResponse : UiEvent

        object VerifyTimeout : UiEvent
        object VerifyRejected : UiEvent
        object ResendRejected : UiEvent

        data class RegistrationFailedOtherError(val errorCode: Int) : UiEvent

        object Finished : UiEvent
    }
}
