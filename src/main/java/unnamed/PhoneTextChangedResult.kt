/*
 * Result of a phone-text change: the raw text plus an optional country prefix, country code and
 * formatted number.
 */
package unnamed

data class PhoneTextChangedResult(val phoneNumberText: String,
                                  val countryPrefix: String?,
                                  val countryCode: String?,
                                  val formatterPhoneNumber: String?)
