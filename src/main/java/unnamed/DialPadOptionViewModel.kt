/*
 * Backs the dial pad style screen. It reads the stored style from the settings repository and maps
 * it to a UI option. It writes the chosen option back, reports it to analytics, and signals
 * closing through a LiveData flag.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import javax.inject.Inject

internal class DialPadOptionViewModel @Inject constructor(
    app: ContextSource,
    private val settingsRepository: SettingsRepository2,
    private val analytics: MessagingAnalyticsTracker,
) : BaseViewModel(app), DialPadOptionsContract {

    /**
     * Only ever set to true, by onBack; nothing here resets it.
     */
    val dismissedState = MutableLiveData<Boolean>()

    override fun onBack() {
        dismissedState.value = true
    }

    fun getSelectedOption(): Option {
        // Exhaustive over both stored styles; a new style needs a branch here and in
        // onOptionSelected.
        return when (settingsRepository.getDialpadStyle()) {
            OptionType.Option1 -> Option.Option1
            OptionType.Option2 -> Option.Option2
        }
    }

    override fun onOptionSelected(option: Option) {
        when (option) {
            Option.Option1 -> settingsRepository.setDialpadStyle(OptionType.Option1)
            Option.Option2 -> settingsRepository.setDialpadStyle(OptionType.Option2)
        }
        analytics.onDialpadOptionSelected(option)
    }
}
