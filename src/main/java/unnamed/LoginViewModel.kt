/*
 * Runs a phone-number login against a Telegram client and publishes its state through StateFlows:
 * entered number, validity, selected country, country list, loading, error and auth state. User
 * actions launch coroutines on `scope` that pass through sendCommand, which runs one command at a
 * time, checks connectivity first and turns failures into AuthError values. Auth states pushed by
 * `client.observeState` are mirrored into `authState`. The country list is built from
 * libphonenumber's supported regions off the main thread, and the last entered number is kept in
 * private SharedPreferences. onCleared closes `scope`, which ends the observer and any pending
 * commands.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import me.sync.tg.R
import org.drinkless.tdlib.TdApi
import java.util.ArrayList
import java.util.Comparator
import java.util.Locale

class LoginViewModel(application: Application) : AndroidViewModel(application), PhoneAuthView {

    private val appContext: Context = application.applicationContext
    /**
     * Guards the teardown in onCleared.
     */
    private val lock = Any()
    private val client: Renderer = TelegramClient.getInstance()
    private val scope = ScopeProvider2.createDefault()

    /**
     * Flag read and written from `scope` coroutines; marked volatile so each one sees the latest
     * value.
     */
    @Volatile
    private var commandRunning: Boolean = false
    private val jobs: MutableList<Job> = ArrayList()

    private val mutablePhoneNumber = MutableStateFlow("")
    override val phoneNumber: StateFlow<String> = mutablePhoneNumber

    private val mutablePhoneValid = MutableStateFlow(false)
    private val phoneValid: StateFlow<Boolean> = mutablePhoneValid

    private val mutableAuthState = MutableStateFlow(LoginState.NONE)
    private val authState: StateFlow<LoginState> = mutableAuthState

    private val mutableError: MutableStateFlow<AuthError?> = MutableStateFlow(null)
    private val error: StateFlow<AuthError?> = mutableError

    private val mutableLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val loading: StateFlow<Boolean> = mutableLoading

    private val mutableCountry: MutableStateFlow<CountryInfo?> = MutableStateFlow(null)
    private val country: StateFlow<CountryInfo?> = mutableCountry

    private val mutableCountries: MutableStateFlow<List<CountryInfo>> = MutableStateFlow(emptyList())
    private val countries: StateFlow<List<CountryInfo>> = mutableCountries

    /**
     * loadCountries is asynchronous, so `countries` is still empty right after construction.
     */
    init {
        log("Initialize TelegramLoginViewModel")
        observeAuthState()
        loadCountries()
    }

    override fun setCountry(country: CountryInfo) {
        setCountry2(country)
    }

    /**
     * Matches the ISO code exactly and case-sensitively; does nothing until the country list has
     * loaded or when no region matches.
     */
    override fun setUserCountry(userCountryCode: String) {
        countriesFlow.value
            .firstOrNull { it.countryIsoCode == userCountryCode }
            ?.let(::setCountry)
    }

    override fun setPassword(password: String) {
        log("onPasswordEntered: ${password.hashCode()}")
        scope.launch {
            sendCommand(CheckPasswordCommand(password))
        }
    }

    override fun setCountryCode(code: String) {
        log("onCodeEntered: ${code.hashCode()}")
        scope.launch {
            sendCommand(CheckAuthenticationCodeCommand(code))
        }
    }

    /**
     * Without a selected country the number is always marked invalid; otherwise the country's ISO
     * code is the default region, so a number typed without "+" is parsed as a national number of
     * that country.
     */
    override fun onPhoneNumberChanged(phoneNumber: String) {
        setPhoneNumber(phoneNumber)
        val selectedCountry = country.value
        if (selectedCountry == null) {
            mutablePhoneValid.value = false
            return
        }
        mutablePhoneValid.value = isValidPhoneNumber(phoneNumber, selectedCountry.countryIsoCode)
    }

    override fun validatePhoneNumber(phoneNumber: String) {
        val fullPhoneNumber = countryFlow.value?.phoneCountryCode + phoneNumber
        log("onPhoneNumberSubmitted: $fullPhoneNumber")
        scope.launch {
            sendCommand(SetAuthenticationPhoneNumberCommand(fullPhoneNumber))
        }
        saveLastPhoneNumber()
    }

    /**
     * The callback runs inside a `scope` coroutine. It gets null only when GetMe fails; a failed
     * photo fetch still returns the user, just without a profile photo path.
     */
    fun getCurrentUser(callback: (UserData?) -> Unit) {
        log("getCurrentUser - request current user info")
        scope.launch {
            val user: UserData
            when (val userResult = client.execute(GetMeCommand)) {
                is Result2.Success -> user = (userResult.value as TdApi.User).fromTdUser()
                else -> {
                    log("getCurrentUser - Huston! We have a problem here!")
                    callback(null)
                    return@launch
                }
            }
            val photoResult = client.delegate.fetch(user)
            if (photoResult.isSuccess) {
                photoResult.getOrThrow().path?.let { path ->
                    user.profilePhotoUrl = fixDataPath(path)
                }
            }
            log("getCurrentUser - ID: ${user.id}, name: ${user.firstName} ${user.lastName}, usernames: ${user.username}")
            callback(user)
        }
    }

    /**
     * Returns the stored last phone number when it is not blank; otherwise formats the current
     * number, saves it and returns it. If formatting fails, an empty string is both returned and
     * stored.
     */
    override val password: String get() {
        return getPrefs()
            .getString(PREFS_KEY_LAST_ENTERED_PHONE, "")
            ?.takeIf(String::isNotBlank)
            ?: formatPhoneNumber()
                .also { saveLastPhoneNumber() }
    }

    override val loadingFlow: StateFlow<Boolean> get() = phoneValid

    override val statusFlow: StateFlow<AuthError?> get() = error

    fun getLoading(): StateFlow<Boolean> = loading

    fun getAuthStateFlow(): StateFlow<LoginState> = authState

    override val countryFlow: StateFlow<CountryInfo?> get() = country

    override val countriesFlow: StateFlow<List<CountryInfo>> get() = countries

    /**
     * Closing `scope` under the lock also stops the collector started in observeAuthState.
     */
    public override fun onCleared() {
        super.onCleared()
        synchronized(lock) {
            scope.close()
            jobs.forEach(Job::cancel)
            jobs.clear()
        }
    }

    fun resendCode() {
        scope.launch {
            mutableLoading.value = true
            sendCommand(ResendCodeCommand)
        }
    }

    /**
     * viewModelScope is cancelled when the ViewModel is cleared; runInterruptible lets that
     * cancellation interrupt the blocking build on the IO dispatcher.
     */
    fun loadCountries() {
        viewModelScope.launch {
            runInterruptible(DispatcherProvider.io) {
                buildCountries()
            }
        }
    }

    fun getPrefs(): SharedPreferences {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun formatPhoneNumber(): String {
        return try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val parsedNumber = phoneUtil.parse(phoneNumber.value, country.value?.countryIsoCode)
            // \u200e is the left-to-right mark
            "\u200e+${parsedNumber.countryCode}${parsedNumber.nationalNumber}"
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Handles a number detected from outside the UI, such as one read from the device. Example:
     * "+44 20 7946 0958", if libphonenumber accepts it as valid, yields region "GB" and national
     * number "2079460958". The matching country is selected, only the national part is stored, and
     * validity is rechecked as "+44" plus "2079460958".
     */
    override fun setNumber(number: String) {
        if (number.isBlank()) {
            return
        }
        val phoneUtil = PhoneNumberUtil.getInstance()
        try {
            val parsedNumber = phoneUtil.parse(number, country.value?.countryIsoCode)
            if (!phoneUtil.isValidNumber(parsedNumber)) {
                log("Auto-detected number is not valid: $number")
                return
            }
            val regionCode = phoneUtil.getRegionCodeForNumber(parsedNumber)
            val localNumber = parsedNumber.nationalNumber.toString()

            // Regions are compared ignoring case; if no country matches, the previous selection
            // stays.
            regionCode?.let { code ->
                countries.value.firstOrNull { it.countryIsoCode.equals(code, ignoreCase = true) }?.let(::setCountry2)
            }

            setPhoneNumber(localNumber)
            val selectedCountry = country.value
            mutablePhoneValid.value = selectedCountry?.let {
                isValidPhoneNumber("+" + it.phoneCountryCode + localNumber, it.countryIsoCode)
            } ?: false

            log("Auto-detected: region=$regionCode, number=$localNumber")
        } catch (e: NumberParseException) {
            log("Failed to parse auto-detected number: $number. Error: ${e.message}")
        } catch (e: Exception) {
            log("An unexpected error occurred during phone number auto-detection parsing: ${e.message}")
        }
    }

    /**
     * Runs on the IO dispatcher. Assigning the finished list to the StateFlow in one step means
     * collectors never see a partial list.
     */
    private fun buildCountries() {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val supportedRegions = phoneUtil.supportedRegions
        val countries = ArrayList<CountryInfo>(supportedRegions.size)
        val locale = Locale.getDefault()
        // Ids follow the iteration order of supportedRegions, before sorting, so they do not match
        // the sorted position.
        var id = 0L
        for (region in supportedRegions) {
            // This is the dialing code as text, e.g. "1" for region "US", not an ISO code.
            val regionCode = phoneUtil.getCountryCodeForRegion(region).toString()
            val countryName = getCountryDisplayName(region, locale)
            countries.add(CountryInfo(id++, region, regionCode, countryName))
        }
        // Plain String ordering compares code units, so accented names sort after Latin ones:
        // "Åland Islands" (0xC5) comes after "Zambia" (0x5A).
        countries.sortWith(RegionComparator())
        mutableCountries.value = countries
    }

    fun isValidPhoneNumber(number: String, defaultRegionCode: String): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()
        return try {
            val parsedNumber = phoneUtil.parse(number, defaultRegionCode)
            phoneUtil.isValidNumber(parsedNumber)
        } catch (e: Exception) {
            e.message
            false
        }
    }

    /**
     * Returns false when another command is running (the new one is dropped, not queued), when
     * there is no network, or when the client reports failure. The finally block clears the busy
     * flag even if execute throws.
     */
    private suspend fun sendCommand(command: Command): Boolean {
        if (commandRunning) {
            log("Send command: ignored $command - another command is already running")
            return false
        }
        commandRunning = true
        try {
            log("Send command: proceed command $command")
            mutableLoading.value = true
            mutableError.value = null
            // Fails fast without calling the client and shows the no-internet message instead.
            if (!isNetworkAvailable()) {
                mutableLoading.value = false
                mutableError.value = AuthError(appContext.getString(R.string.no_internet_error_message))
                log("Send command: unsuccessfully finish command $command")
                return false
            }
            log("Send command: run command $command")
            val result = client.execute(command)
            log("Send command: command executed with result = $result")
            // Failures whose message looks network-related share the generic no-internet text; all
            // other failures show the client's own error.
            if (result is Result2.Failure) {
                if (isNetworkError(result.error.message)) {
                    mutableError.value = AuthError(appContext.getString(R.string.no_internet_error_message))
                } else {
                    mutableError.value = result.error
                }
            }
            log("Send command: successfully finish command $command")
            mutableLoading.value = false
            return result.isSuccess()
        } finally {
            commandRunning = false
        }
    }

    /**
     * Case-insensitive substring match against any listed keyword. Example: "Request timeout"
     * matches "timeout", and "connect: ECONNREFUSED" matches "ECONNREFUSED".
     */
    fun isNetworkError(message: String): Boolean {
        val networkErrors = listOf(
            "timeout", "connection", "network", "unreachable", "failed",
            "ENETUNREACH", "EHOSTUNREACH", "ECONNREFUSED", "ENOTCONN",
            "network_unavailable", "no_connection"
        )

        return networkErrors.any { error ->
            message.lowercase().contains(error, ignoreCase = true)
        }
    }

    private fun saveLastPhoneNumber() {
        val formattedPhone = formatPhoneNumber()
        getPrefs().edit {
            putString(PREFS_KEY_LAST_ENTERED_PHONE, formattedPhone)
        }
    }

    /**
     * Every new auth state clears the current error. Only WAIT_FOR_NUMBER also turns loading off;
     * other states leave it on until sendCommand finishes.
     */
    fun observeAuthState() {
        client.observeState.onEach { state ->
            log("Received new auth state from telegram client = $state")
            mutableError.value = null
            if (state == LoginState.WAIT_FOR_NUMBER) {
                mutableLoading.value = false
            }
            mutableAuthState.value = state
        }.launchIn(scope)
    }

    /**
     * Requires an active network that has internet capability and that the system has validated. A
     * connected network that has not passed validation counts as unavailable.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Only `countryCode` chooses the country; displayCountry renders its name in the default
     * display locale, e.g. "DE" becomes "Germany" under an English display locale.
     */
    fun getCountryDisplayName(countryCode: String, defaultLocale: Locale): String {
        val displayLocale = Locale(defaultLocale.language, countryCode)
        return displayLocale.displayCountry
    }

    fun setError(error: AuthError) {
        mutableError.value = error
    }

    fun clearError() {
        mutableError.value = null
    }

    private fun setPhoneNumber(phoneNumber: String) {
        mutablePhoneNumber.value = phoneNumber
    }

    private fun setCountry2(country: CountryInfo) {
        mutableCountry.value = country
    }

    /**
     * Orders countries by display name so the picker list reads alphabetically by name.
     */
    private class RegionComparator : Comparator<CountryInfo> {
        override fun compare(a: CountryInfo, b: CountryInfo): Int {
            return a.countryDisplayName.compareTo(b.countryDisplayName)
        }
    }

    companion object {
        private const val PREFS_NAME = "telegram_prefs"
        private const val PREFS_KEY_LAST_ENTERED_PHONE = "prefs_key_last_entered_phone"

        // No-op logger.
        private fun log(message: String) {}
    }
}
