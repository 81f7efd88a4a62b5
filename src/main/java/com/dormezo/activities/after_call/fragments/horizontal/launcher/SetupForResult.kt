/*
 * Activity result contract that launches the caller's ready-made intent unchanged and maps the
 * returned code to a SetupResult.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class SetupForResult : ActivityResultContract<Intent, SetupResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * The returned intent is ignored. RESULT_CANCELED, which an activity also returns by default,
     * maps to Canceled; any other code, such as RESULT_FIRST_USER, maps to Error.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) =
        when (resultCode) {
            Activity.RESULT_OK -> SetupResult.Success
            Activity.RESULT_CANCELED -> SetupResult.Canceled
            else -> SetupResult.Error
        }
}
