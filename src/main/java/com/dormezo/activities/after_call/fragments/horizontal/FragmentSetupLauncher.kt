/*
 * Opens RegistrationActivity for a result from a fragment, tagging the intent with where it was
 * launched from, and hands the returned SetupResult to onSetupResult; a Success also dispatches a
 * SetupSuccessEvent for that source.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.dormezo.activities.registration.registration_activity.RegistrationActivity
import com.dormezo.caller_id.events.SetupSuccessEvent

class FragmentSetupLauncher(val fragment: Fragment,
                            val source: LaunchedFrom,
                            val onSetupResult: (SetupResult) -> Unit) : ISetupLauncher {
    /**
     * Registration happens during construction, so this object must be built before the fragment
     * is created.
     */
    private val launcher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(SetupForResult()) {
        onSetupResult.invoke(it)
        if (it == SetupResult.Success) {
            SetupSuccessEvent(source).dispatch()
        }
    }


    override fun launch() {
        // requireContext throws if the fragment is not attached.
        launcher.launch(RegistrationActivity.createIntent(fragment.requireContext(), source = source))
    }

    override fun launch(mode: Int) {
        launcher.launch(RegistrationActivity.createIntent(fragment.requireContext(), mode, source))
    }
}
