/*
 * Exposes the current Activity, possibly null, and its foreground state.
 */
package com.dormezo.utils.flow

import android.app.Activity

interface IActiveActivity : IMainActivityHolder {
    val activity: Activity?
    val isForeground: Boolean
}
