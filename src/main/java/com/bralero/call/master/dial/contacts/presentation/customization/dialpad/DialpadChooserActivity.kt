/*
 * Shows a full-screen Compose screen for choosing a dialpad option, giving it the view model's
 * current selection and the view model itself. The activity watches the view model's
 * dismissedState and finishes once it reports true; fragments open it through start.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.dialpad

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.DialPadOptionViewModel
import unnamed.DialpadCustomizationScreen
import unnamed.Logger6

@AndroidEntryPoint
class DialpadChooserActivity : Hilt_DialpadChooserActivity() {

    @Inject
    lateinit var dialpadRepository: Logger6
    private val viewModel by viewModels<DialPadOptionViewModel>()

    companion object {

        // Uses the fragment's context, so it must be called while the fragment is attached,
        // because requireContext throws otherwise.
        fun start(fragment: Fragment) {
            val intent = Intent(fragment.requireContext(), DialpadChooserActivity::class.java)
            fragment.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Bound to this activity's lifecycle, so dismissal updates reach closeOnResult only while
        // the activity is started or resumed.
        viewModel.dismissedState.observe(this, ::closeOnResult)

        setContent {
            AppTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Content()
                }
            }
        }

    }

    private fun closeOnResult(result: Boolean) {
        // A false value is ignored, so the screen stays open until the view model reports true.
        if (result) finish()
    }

    @Composable
    private fun Content() {
        DialpadCustomizationScreen(viewModel.getSelectedOption(), viewModel)
    }
}
