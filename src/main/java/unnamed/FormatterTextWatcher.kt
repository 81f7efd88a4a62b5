/*
 * Forwards each text change to the formatter's onTextUpdated together with the formatter's own
 * text view.
 */
package unnamed

class FormatterTextWatcher(countryCode: String, private val formatter: PhoneNumberFormatter3) :
    PhoneNumberTextWatcher(countryCode) {

    override fun onTextChanged(text: String) {
        formatter.onTextUpdated(formatter.textView, text)
    }
}
