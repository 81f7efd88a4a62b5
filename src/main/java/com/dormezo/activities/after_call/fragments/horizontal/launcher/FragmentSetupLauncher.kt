/*
 * Starts the registration activity from a fragment and turns its result into a SetupResult. Each
 * launch builds the intent from the fragment's context and source. The result goes to
 * onSetupResult first, and a success event is dispatched afterwards only for Success.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.dormezo.activities.registration.registration_activity.RegistrationActivity
import com.dormezo.caller_id.events.SetupSuccessEvent

class FragmentSetupLauncher(
    val fragment: Fragment,
    val source: LaunchedFrom,
    val onSetupResult: (SetupResult) -> Unit,
) : ISetupLauncher {

    companion object {
        private fun handleSetupResult(launcher: FragmentSetupLauncher, setupResult: SetupResult) {
            launcher.onSetupResult(setupResult)
            if (setupResult == SetupResult.Success) {
                SetupSuccessEvent(launcher.source).dispatch()
            }
        }
    }

    /**
     * Registration happens in the constructor, so this object must be created before the fragment
     * moves past CREATED; otherwise registerForActivityResult throws.
     */
    private val launcher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(SetupForResult()) {
        handleSetupResult(this, it)
    }

    override fun launch(onboardingMode: Int) {
        launcher.launch(RegistrationActivity.createIntent(context = fragment.requireContext(), onboardingMode = onboardingMode, launchedFrom = source))
    }

    override fun launch() {
        launcher.launch(RegistrationActivity.createIntent(context = fragment.requireContext(), launchedFrom = source))
    }
}
