/*
 * Holds the intent extra key that names the onboarding mode.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

object SetupLauncherConstants {
    const val EXTRA_ONBOARDING_MODE = "extra_onboarding_mode"
}
