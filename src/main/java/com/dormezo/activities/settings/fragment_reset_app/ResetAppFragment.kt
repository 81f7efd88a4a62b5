package com.dormezo.activities.settings.fragment_reset_app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.DeleteAccountViewModel
import unnamed.ResetAppScreen

/**
 * The reset-app screen of the settings: deletes the user's account on the server and on the
 * device, then clears the app's data.
 */
@AndroidEntryPoint
class ResetAppFragment : Hilt_ResetAppFragment() {

    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.uiState.collectAsState()
                val dialog by viewModel.dialogState.collectAsState()
                MaterialTheme {
                    state?.let {
                        ResetAppScreen(
                            state = it,
                            dialog = dialog,
                            appName = getString(R.string.app_name),
                            onResetClick = viewModel::onDeleteAccountClicked,
                            onRetryClick = viewModel::retryDeleteAccount,
                            onStripeWarningConfirm = viewModel::showReasonPicker,
                            onReasonSelected = viewModel::onReasonSelected,
                            onDialogDismiss = viewModel::dismissStripeWarning
                        )
                    }
                }
            }
        }
}
