/*
 * Backs phone-number registration: it passes the number and verification code to the registration
 * use case, exposes the registrar's state flow, and reads the device's own number from the SIM on
 * request. fetchPhoneFromSim runs that lookup on the IO dispatcher within viewModelScope, posts
 * the result to phoneNumberLiveData and tracks whether it succeeded.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.Phonenumber
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.flow.Flow

class PhoneRegistrationViewModel @Inject constructor(
    private val context: Context,
    private val registerUseCase: UserRegistrationManager,
    private val analytics: Analytics,
    registrationManager: PhoneNumberRegistrar
): ViewModel() {

    private var fetchJob: Job? = null
    val registrationState: Flow<PhoneNumberRegistrar.RegistrationState> = registrationManager.registrationStateFlow

    @SuppressLint("MissingPermission")
    suspend fun registerUser(phoneNumber: Phonenumber.PhoneNumber?,
                             verificationCode: String?,
                             isPush: Boolean): RegisterResult? {
        return registerUseCase.registerWithPhoneNumber(phoneNumber, verificationCode, isPush)
    }

    val phoneNumberLiveData = MutableLiveData<String>()

    fun fetchPhoneFromSim() {
        // Cancelling the previous job means only the latest lookup delivers a result;
        // runInterruptible lets cancellation interrupt the blocking read.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            runInterruptible(Dispatchers.IO) {
                fetchSimPhoneNumber()
            }
        }
    }

    private fun fetchSimPhoneNumber() {
        val phoneNumber = PhoneUtil.tryGettingPhoneNumber(context)

        // Uses postValue because this runs on an IO thread; null is posted when no number could be
        // read.
        phoneNumberLiveData.postValue(phoneNumber)

        analytics.track(EventToProvider.phone_number_fetched_from_sim, mapOf(
                "response" to (if(phoneNumber == null) "failed" else "success")
        ))
    }
}
