/*
 * Keeps a phone-number text watcher on a TextView that matches the current country code. Setting
 * countryCode removes the old watcher at once and builds a FormatterTextWatcher on a background
 * executor. It then attaches the watcher on the main thread, but only if the code is still current
 * and the view is attached to a window. Subclasses receive text changes through onTextUpdated, and
 * init runs this path for the initial code.
 */
package unnamed

import android.widget.TextView
import java.util.Locale

abstract class PhoneNumberFormatter3(
    val textView: TextView,
    initialCountryCode: String = Locale.getDefault().country
) {

    private var textWatcher: PhoneNumberTextWatcher? = null
    var countryCode: String = ""
        set(value) {
            // The backing field starts as "", so an empty initial country code never builds a
            // watcher.
            if (value == field)
                return

            field = value

            textWatcher?.run {
                textView.removeTextChangedListener(this)
            }

            val backgroundExecutor = BackgroundExecutors.executor
            backgroundExecutor.execute {
                // this is the formatter, so the watcher calls back into its onTextUpdated.
                val newTextWatcher = FormatterTextWatcher(value, this)
                checkAttachedAndFormat(value, this, newTextWatcher)
            }
        }

    init {
        countryCode = initialCountryCode
    }

    abstract fun onTextUpdated(textView: TextView, text: String)

    companion object {
        private fun checkAttachedAndFormat(
            countryCode: String,
            phoneNumberFormatter: PhoneNumberFormatter3,
            newTextWatcher: PhoneNumberTextWatcher
        ) {
            ThreadUtils.runOnMainThread {
                //we don't want to replace the textWatcher if in the meantime the country code was changed again
                if (countryCode != phoneNumberFormatter.countryCode)
                    return@runOnMainThread

                //only attach to a view that is attached to a window
                if (phoneNumberFormatter.textView.isAttachedToWindow) {
                    phoneNumberFormatter.textWatcher = newTextWatcher
                    newTextWatcher.also {
                        phoneNumberFormatter.textView.addTextChangedListener(it)
                        with(phoneNumberFormatter.textView) {
                            // Reassigning the current text fires the new listener, so existing
                            // text is formatted at once.
                            text = text //activate formatter
                        }
                    }
                }
            }
        }
    }
}
