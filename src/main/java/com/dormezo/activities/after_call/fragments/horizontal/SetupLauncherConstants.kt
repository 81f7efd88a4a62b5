/*
 * Holds one string constant used as an intent extra key.
 */
package com.dormezo.activities.after_call.fragments.horizontal

object SetupLauncherConstants {
    const val EXTRA_ONBOARDING_MODE = "extra_onboarding_mode"
}
