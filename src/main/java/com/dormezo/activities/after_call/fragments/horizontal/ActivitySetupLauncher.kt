/*
 * Opens the registration screen for a result and reports the outcome. The contract parses the
 * returned result, and the callback always receives it first. Only a Success result also
 * dispatches a SetupSuccessEvent tagged with the launch source.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import com.dormezo.activities.registration.registration_activity.RegistrationActivity
import com.dormezo.caller_id.events.SetupSuccessEvent

class ActivitySetupLauncher(
    val activity: ComponentActivity,
    val source: LaunchedFrom,
    val onSetupResult: (SetupResult) -> Unit,
) : ISetupLauncher {
    /**
     * Registration happens in the constructor, and registerForActivityResult must run before the
     * activity is started.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(SetupForResult()) { result ->
            onSetupResult(result!!)

            if (result == SetupResult.Success) {
                SetupSuccessEvent(source).dispatch()
            }
        }

    override fun launch() {
        launcher.launch(RegistrationActivity.newIntent(activity))
    }
}
