/*
 * Runs a phone number registration in the background and publishes its progress as a state flow.
 * startRegistration marks the state in progress, then on the IO dispatcher takes a number from the
 * SIM or falls back to the stored normalized number, registers its digits only and emits success
 * or error. Callers observe registrationStateFlow, which hides the initial null, so collectors see
 * only states set by a registration attempt.
 */
package unnamed

import android.content.Context
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class PhoneNumberRegistrar @Inject constructor(
    private val registerUseCase: UserRegistrationManager,
    private val context: Context,
    private val analytics: Analytics,
) {
    sealed class RegistrationState {
        data object RegistrationInProgress : RegistrationState()
        data object RegistrationError : RegistrationState()
        data object RegistrationSuccess : RegistrationState()
    }

    /**
     * Null means no registration has been started yet; nothing here sets it back to null.
     */
    private val registrationState = MutableStateFlow<RegistrationState?>(null)

    val registrationStateFlow: Flow<RegistrationState> = RegistrationStateFlow(registrationState)

    fun startRegistration() {
        // Skips a second start while one is running; after an error or success, a new call starts
        // a retry.
        if (registrationState.value == RegistrationState.RegistrationInProgress) {
            return
        }

        registrationState.value = RegistrationState.RegistrationInProgress

        // Each call creates a fresh scope that no lifecycle cancels; the Dispatchers.IO passed to
        // launch overrides the scope's Default dispatcher for this coroutine.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch(Dispatchers.IO) {
            // Try to retrieve the phone number from the sim card, and what not.
            val phoneNumber = PhoneUtil.tryGettingPhoneNumber(context)
            // Records only whether the SIM lookup gave a number; it feeds the analytics response
            // value, not the registration itself.
            val isFromSim = phoneNumber != null

            // The stored number is used only when the SIM gives none, and a blank stored number
            // counts as none.
            val phoneNumberToRegister =
                phoneNumber
                    ?: PrefsStore.normalizedPhoneNumber?.takeIf { it.isNotBlank() }

            // Neither source has a number, so isFromSim is always false here and the event records
            // failed.
            if (phoneNumberToRegister == null) {
                registrationState.emit(RegistrationState.RegistrationError)
                analytics.track(
                    event = EventToProvider.phone_number_fetched_from_sim,
                    params = mapOf(
                        "response" to if (isFromSim) "success" else "failed"
                    )
                )
                return@launch
            }

            log(LogTag.LOGIN) { "tryRegister $phoneNumberToRegister (fromSim=$isFromSim)" }

            val result = registerUseCase.registerUser(
                PhoneNumberHelper.keepOnlyDigits(phoneNumberToRegister)
            )

            log(LogTag.LOGIN) { "tryRegister result $result" }

            // A null result, a null response or a false isSuccess are all reported as an error.
            if (result?.response?.isSuccess == true) {
                registrationState.emit(RegistrationState.RegistrationSuccess)
            } else {
                registrationState.emit(RegistrationState.RegistrationError)
            }

            analytics.track(
                event = EventToProvider.phone_number_fetched_from_sim, params = mapOf(
                    "response" to if (isFromSim) "success" else "failed"
                )
            )
        }
    }

    /**
     * Presents the nullable state as a non-null Flow: each upstream value passes through
     * FilteringCollector, which drops null and forwards the rest.
     */
    private class RegistrationStateFlow(
        private val upstream: Flow<RegistrationState?>
    ) : Flow<RegistrationState> {
        override suspend fun collect(collector: FlowCollector<RegistrationState>) {
            upstream.collect(FilteringCollector(collector))
        }

        private class FilteringCollector(
            private val collector: FlowCollector<RegistrationState>
        ) : FlowCollector<RegistrationState?> {
            override suspend fun emit(value: RegistrationState?) {
                if (value != null) {
                    collector.emit(value)
                }
            }
        }
    }
}
