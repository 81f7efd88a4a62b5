/*
 * Implements PhoneAuthView with fixed values and setters that do nothing. Each flow reports one
 * constant value, and no call changes what any member returns.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object FakePhoneAuthRepository : PhoneAuthView {

    /**
     * Each read builds a new MutableStateFlow, so two reads give separate flow objects holding the
     * same value.
     */
    override val statusFlow: StateFlow<AuthError?>
        get() = MutableStateFlow<AuthError?>(null)

    override val loadingFlow: StateFlow<Boolean>
        get() = MutableStateFlow(false)

    /**
     * The same fixed string comes back on every read, and setPassword does not change it.
     */
    override val password: String
        get() = "\u200E+380660000001"

    /**
     * Like the other setters and validatePhoneNumber, this discards its input.
     */
    override fun setPassword(password: String) {
    }

    override fun onPhoneNumberChanged(phoneNumber: String) {
    }

    override fun setNumber(number: String) {
    }

    override fun validatePhoneNumber(phoneNumber: String) {
    }

    override fun setCountryCode(code: String) {
    }

    override fun setUserCountry(userCountryCode: String) {
    }

    override fun setCountry(country: CountryInfo) {
    }

    override val phoneNumber: StateFlow<String>
        get() = MutableStateFlow<String>("")

    /**
     * Both country flows hold a single entry with ISO code UA, dialing code 380 and id 0.
     */
    override val countryFlow: StateFlow<CountryInfo>
        get() = MutableStateFlow(
            CountryInfo(
                id = 0L,
                countryIsoCode = "UA",
                phoneCountryCode = "380",
                countryDisplayName = "Ukraine"
            )
        )

    override val countriesFlow: StateFlow<List<CountryInfo>>
        get() = MutableStateFlow(
            listOf(
                CountryInfo(
                    id = 0L,
                    countryIsoCode = "UA",
                    phoneCountryCode = "380",
                    countryDisplayName = "Ukraine"
                )
            )
        )

}
