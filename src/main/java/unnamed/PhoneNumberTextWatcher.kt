package unnamed

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import java.util.Locale

abstract class PhoneNumberTextWatcher(
    val countryCode: String = Locale.getDefault().country,
) : PhoneNumberFormattingTextWatcher(countryCode) {
    private var previousText: String? = null

    /**
     * Called with the current text whenever it differs from the previous text.
     */
    abstract fun onTextChanged(text: String)

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        // Formatting runs first, so the listener receives the formatted text.
        super.afterTextChanged(s)
        val currentText = s.toString()
        if (currentText == previousText) return // no change
        previousText = currentText
        onTextChanged(currentText)
    }
}
