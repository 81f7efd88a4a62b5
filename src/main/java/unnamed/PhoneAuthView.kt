package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * View contract for phone sign-in. State is exposed through StateFlow holders, and input
 * arrives through the setters.
 */
interface PhoneAuthView {
    val countriesFlow: StateFlow<List<CountryInfo>>

    val countryFlow: StateFlow<CountryInfo?>

    val loadingFlow: StateFlow<Boolean>

    val password: String

    val phoneNumber: StateFlow<String>

    val statusFlow: StateFlow<AuthError?>

    fun setCountry(country: CountryInfo)

    fun setCountryCode(code: String)

    fun setNumber(number: String)

    fun setPassword(password: String)

    fun setUserCountry(userCountryCode: String)

    fun validatePhoneNumber(phoneNumber: String)

    fun onPhoneNumberChanged(phoneNumber: String)
}
