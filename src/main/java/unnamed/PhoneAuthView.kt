package unnamed

import kotlinx.coroutines.flow.StateFlow as ValueHolder2

/**
 * View contract for phone sign-in. State is exposed through ValueHolder2 holders, and input
 * arrives through the setters.
 */
interface PhoneAuthView {
    val countriesFlow: ValueHolder2<List<CountryInfo>>

    val countryFlow: ValueHolder2<CountryInfo?>

    val loadingFlow: ValueHolder2<Boolean>

    val password: String

    val phoneNumber: ValueHolder2<String>

    val statusFlow: ValueHolder2<AuthError?>

    fun setCountry(country: CountryInfo)

    fun setCountryCode(code: String)

    fun setNumber(number: String)

    fun setPassword(password: String)

    fun setUserCountry(userCountryCode: String)

    fun validatePhoneNumber(phoneNumber: String)

    fun onPhoneNumberChanged(phoneNumber: String)
}
