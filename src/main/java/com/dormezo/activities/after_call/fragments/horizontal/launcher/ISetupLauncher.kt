/*
 * Starts the setup flow, with an explicit onboarding mode or without one.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

interface ISetupLauncher {
    fun launch(onboardingMode: Int)
    fun launch()
}
