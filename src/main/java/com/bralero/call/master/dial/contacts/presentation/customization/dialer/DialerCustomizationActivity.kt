/*
 * Shows the dialer theme customization screen and connects its view model to the theme selector
 * held by ThemeRepository. onCreate asks the view model to load themes, observes its loading and
 * theme LiveData, creates the selector's result launcher and then sets the Compose content. When
 * the view model emits a theme, the selector is called with that launcher. On success or cancel
 * the view model refreshes its state. The UI collects stateFlow with lifecycle awareness and
 * renders DialerCustomizationScreen, with the view model as the call handler.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.dialer

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.DialerCustomizationScreen
import unnamed.DialerCustomizationUiState
import unnamed.DialerCustomizationViewModel
import unnamed.Logger6
import unnamed.ThemeRepository
import unnamed.ThemeDefaults

@AndroidEntryPoint
class DialerCustomizationActivity : Hilt_DialerCustomizationActivity() {
    @Inject
    lateinit var logger: Logger6

    @Inject
    lateinit var dialerThemeManager: ThemeRepository

    /**
     * It is assigned in onCreate. onSelectionMade reads it only from a LiveData observer, and such
     * observers fire only once the activity is started, after that assignment.
     */
    lateinit var launcher: ActivityResultLauncher<Intent>

    val viewModel: DialerCustomizationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.loadThemes()
        subscribeToEvents()
        setThemePickerLauncher()
        setContent { setScreenContent() }
    }

    private fun subscribeToEvents() {
        // A true loading value closes the activity through onFinishRequested.
        viewModel.loadingLiveData.observe(this) { finishScreen ->
            onFinishRequested(finishScreen)
        }
        // Each emitted theme is handed to the selector. Because LiveData redelivers its latest
        // value to a new observer, a re-created activity may receive the last theme again.
        viewModel.themeLiveData.observe(this) { theme ->
            onSelectionMade(theme)
        }
    }

    private fun setThemePickerLauncher() {
        launcher = dialerThemeManager.selector.createLauncher(
            activity = this,
            onSuccess = { onSelectorCompleted() },
            onCanceled = { onSelectorCancelled() }
        )
    }

    private fun onFinishRequested(finishScreen: Boolean) {
        if (finishScreen) finish()
    }

    private fun onSelectionMade(theme: ThemeDefaults) {
        dialerThemeManager.selector.onSelected(
            activity = this,
            launcher = launcher,
            theme = theme
        )
    }

    /**
     * Cancel and success both refresh the state, so the screen re-reads the selection whatever the
     * outcome.
     */
    private fun onSelectorCancelled() {
        viewModel.refreshState()
    }

    private fun onSelectorCompleted() {
        viewModel.refreshState()
    }

    @Composable
    private fun setScreenContent() {
        AppTheme {
            dialerSurface()
        }
    }

    @Composable
    private fun dialerSurface() {
        // Collection pauses below the started state, and each new value recomposes this function.
        val state = viewModel.stateFlow.collectAsStateWithLifecycle()
        // These debug lines run on every recomposition, not only when the state changes.
        Logger6.logDebug("State", "Current: ${state.value}")
        Logger6.logDebug(
            "State",
            "Current: selected: ${state.value.themes.selectedThemeId}"
        )
        Surface(
            modifier = Modifier.fillMaxSize(),
        ) {
            dialerBody(state)
        }
    }

    @Composable
    private fun dialerBody(state: State<DialerCustomizationUiState>) {
        DialerCustomizationScreen(
            state = state.value,
            callHandler = viewModel
        )
    }

    companion object {
        /**
         * requireContext throws if the fragment is not attached to a context.
         */
        fun start(fragment: Fragment) {
            Intent(fragment.requireContext(), DialerCustomizationActivity::class.java).let {
                fragment.startActivity(it)
            }
        }
    }
}
