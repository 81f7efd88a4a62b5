/*
 * Backs the dialer customization screen by reading the dialer style, dialpad style and themes into
 * a DialerCustomizationUiState, which is published through stateFlow. loadThemes and refreshState
 * both rebuild that state on an IO context and assign it from a main-dispatcher scope. Choosing a
 * dialer or dialpad option saves the setting, tells the ThemeTypeListener and records an analytics
 * event. applyTheme feeds themeLiveData and the listener. The private scope runs until onCleared
 * cancels it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import javax.inject.Inject
import com.dormezo.utils.withIoContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DialerCustomizationViewModel @Inject constructor(
    app: App2,
    private val settingsRepository: SettingsRepository2,
    private val dialerThemeManager: ThemeRepository,
    private val actionListener: ThemeTypeListener,
    private val analytics: MessagingAnalyticsTracker
) : BaseViewModel(app), CombinedCallHandler {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Starts with no themes; buildState always copies from this initial snapshot, not from
     * stateFlow's current value.
     */
    private val state = DialerCustomizationUiState(
        themes = DialerThemes(emptyList(), null),
        selectedScreenType = loadDefaultDialer(),
        selectedDialpadType = loadDialpadOption()
    )
    val stateFlow = MutableStateFlow(state)

    val loadingLiveData = MutableLiveData<Boolean>()
    val themeLiveData = MutableLiveData<ThemeDefaults>()

    override fun onBack() {
        loadingLiveData.value = true
    }

    /**
     * getThemes may return null, which toThemeState maps to an empty list with no selection.
     */
    private suspend fun buildState(): DialerCustomizationUiState {
        val updatedTheme = dialerThemeManager.getThemes()
        // Themes are replaced and the dialer and dialpad fields are read again from settings.
        val currentState = state.copy(
            themes = updatedTheme.toThemeState(),
            selectedScreenType = loadDefaultDialer(),
            selectedDialpadType = loadDialpadOption()
        )

        Logger6.logDebug("Dialer",  "DialerCustomizationViewModel: current: $currentState")
        Logger6.logDebug("Dialer",  "DialerCustomizationViewModel: selected: ${updatedTheme?.selectedThemeId}")
        return currentState
    }

    // Loads default dialpad option
    private fun loadDialpadOption(): Option {
        // The when has no else branch, so a new OptionType constant will not compile until it is
        // mapped here.
        return when (settingsRepository.getDialpadStyle()) {
            OptionType.Option1 -> Option.Option1
            OptionType.Option2 -> Option.Option2
        }
    }

    /**
     * LiveData.value must be set on the main thread, so this must be called from main.
     */
    override fun applyTheme(theme: ThemeDefaults) {
        themeLiveData.value = theme
        actionListener.setTheme(theme)
    }

    // Loads default Dialer option
    private fun loadDefaultDialer(): VendorType {
        return when (settingsRepository.getDialerStyle()) {
            BrandColorTheme.Google -> VendorType.Google
            BrandColorTheme.Samsung -> VendorType.Samsung
        }
    }

    // Saves new selected default dialer
    override fun visitType(type: VendorType) {
        // The setting is saved before the listener and analytics run, so later reads of settings
        // see the new style.
        when (type) {
            VendorType.Google -> settingsRepository.setDialerStyle(BrandColorTheme.Google)
            VendorType.Samsung -> settingsRepository.setDialerStyle(BrandColorTheme.Samsung)
        }
        actionListener.setMessageType(type)
        analytics.onCustomizationDefaultDialerOptionSelected(type)
    }

    // Saves new selected dialpad option
    override fun onOptionSelected(type: Option) {
        when (type) {
            Option.Option1 -> settingsRepository.setDialpadStyle(OptionType.Option1)
            Option.Option2 -> settingsRepository.setDialpadStyle(OptionType.Option2)
        }
        actionListener.setContentType(type)
        analytics.onCustomizationDialpadOptionSelected(type)
    }

    /**
     * Same as refreshState; when calls overlap, whichever rebuild finishes last sets stateFlow.
     */
    fun loadThemes() {
        viewModelScope.launch {
            stateFlow.value = withIoContext {
                buildState()
            }
        }
    }

    private fun ThemeRepository.Themes?.toThemeState() = DialerThemes(
        themeList = this?.themes.orEmpty(),
        selectedThemeId = this?.selectedThemeId
    )

    fun refreshState() {
        viewModelScope.launch {
            stateFlow.value = withIoContext {
                buildState()
            }
        }
    }

    /**
     * Cancelling stops pending rebuilds from writing stateFlow after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
