/*
 * Starts setup either in its default mode or in a given mode.
 */
package com.dormezo.activities.after_call.fragments.horizontal

interface ISetupLauncher {
    fun launch()

    fun launch(mode: Int)
}
