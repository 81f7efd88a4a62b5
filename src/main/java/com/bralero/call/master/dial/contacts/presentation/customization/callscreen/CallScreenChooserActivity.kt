/*
 * Shows the call screen customization UI in Compose and closes the activity when its view model
 * says to. onCreate turns on edge-to-edge drawing, starts observing the view model's
 * default-dialer LiveData and then sets the content. The content wraps
 * CallScreenCustomizationScreen in AppTheme and a full-size Surface, and passes it the view
 * model's dialer type and the view model itself as the type handler. Fragments open the screen
 * through start.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.callscreen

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
import unnamed.DefaultDialerViewModel
import unnamed.Logger6
import unnamed.CallScreenCustomizationScreen

@AndroidEntryPoint
class CallScreenChooserActivity : Hilt_CallScreenChooserActivity() {

    @Inject
    lateinit var logger: Logger6

    val viewModel: DefaultDialerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        subscribeToEvents()
        setContent { setScreenContent() }
    }


    private fun subscribeToEvents() {
        // Observing with this activity as lifecycle owner delivers values only while it is started
        // and drops the observer on destroy.
        viewModel.getDefaultDialerLiveData().observe(this) { finishScreen ->
            onFinishRequested(finishScreen)
        }
    }

    private fun onFinishRequested(finishScreen: Boolean) {
        // A false value leaves the screen open and only true closes it.
        if (finishScreen) {
            finish()
        }
    }

    @Composable
    private fun setScreenContent() {
        AppTheme {
            chooserSurface()
        }
    }

    @Composable
    private fun chooserSurface() {
        Surface(
            modifier = Modifier.fillMaxSize(),
        ) {
            chooserBody()
        }
    }

    @Composable
    private fun chooserBody() {
        CallScreenCustomizationScreen(
            vendor = viewModel.getDialerType(),
            typeHandler = viewModel
        )
    }

    companion object {
        /**
         * requireContext throws if the fragment is not attached to a context.
         */
        fun start(fragment: Fragment) {
            Intent(fragment.requireContext(), CallScreenChooserActivity::class.java).let {
                fragment.startActivity(it)
            }
        }
    }
}
