/*
 * Extension helpers for fragments, contexts, activities, lifecycles and preferences. They cover
 * lazily created fragment arguments, colour lookups by resource or theme attribute, night-mode and
 * availability checks, back navigation and lifecycle-bound callbacks. Several fragment helpers
 * dereference activity with !!, so they throw when the fragment has no activity, and
 * isFragmentUnavailable can be checked first. The aliases further down only forward to the earlier
 * helpers.
 */
package com.dormezo.syncmecore.utils

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import unnamed.ActivityUtils

fun Fragment.getOrCreateArguments(): Bundle {
    var args = arguments
    // The new Bundle is stored back on the fragment so later calls and the fragment share the same
    // instance.
    if (args == null) {
        args = Bundle()
        arguments = args
    }

    return args
}

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

@ColorInt
fun Fragment.getFragmentColor(@ColorRes colorRes: Int): Int {
    return activity!!.getColorCompat(colorRes)
}

@ColorInt
fun Context.getThemeColor(@AttrRes colorAttrRes: Int): Int {
    // The theme attribute is resolved first, and the result is then read as a colour resource id.
    return getColorCompat(ActivityUtils.resolveThemeAttribute(this, colorAttrRes))
}

@ColorInt
fun Fragment.getFragmentThemeColor(@AttrRes colorAttrRes: Int): Int {
    return activity!!.getThemeColor(colorAttrRes)
}

fun Fragment.isFragmentActivityUnavailable(): Boolean {
    return isActivityUnavailable(activity)
}

fun Context.isNightMode(): Boolean {
    // uiMode packs several fields, and masking keeps only the night bits, so both NIGHT_NO and
    // NIGHT_UNDEFINED give false.
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun Fragment.isFragmentNightMode(): Boolean {
    return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun isActivityUnavailable(activity: Activity?): Boolean {
    if (activity == null || activity.isFinishing || activity.isDestroyed)
        return true
    else
        return false
}

fun Fragment.isFragmentUnavailable(): Boolean {
    // True when the fragment is not added, or when its host activity is null, finishing or
    // destroyed.
    return (!isAdded || isFragmentActivityUnavailable())
}

/* The names callers use for the arguments, colour and state helpers above. */

fun Fragment.ensureArguments(): Bundle = getOrCreateArguments()

val Fragment.argumentsOf: Bundle
    get() = getOrCreateArguments()

@ColorInt
fun Fragment.getColorCompat(@ColorRes colorRes: Int): Int = getFragmentColor(colorRes)

fun isFinishingOrDestroyed(activity: Activity?): Boolean = isActivityUnavailable(activity)

@JvmName("isActivityFinishingOrDestroyed")
fun Activity?.isFinishingOrDestroyed(): Boolean = isActivityUnavailable(this)

fun Fragment.isFinishingOrDestroyed(): Boolean = isFragmentUnavailable()

fun Fragment.navigateBackOrFinish() {
    val navController = findNavController()
    // popBackStack returns false when nothing is left to pop, and in that case the whole activity
    // is closed.
    if (!navController.popBackStack()) {
        //pop back stack not available. close the activity:
        activity?.finish()
    }
}

fun SharedPreferences.runOnPreferenceChange(
    lifecycle: Lifecycle,
    monitoredKey: String,
    runnable: () -> Unit
) {
    // The listener is created once and held by the observer below, so the same instance is
    // unregistered. SharedPreferences keeps listeners only weakly, and this reference keeps the
    // listener alive.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key -> notifyIfKeyMatches(monitoredKey, runnable, preferences, key) }

    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            registerOnSharedPreferenceChangeListener(listener)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            unregisterOnSharedPreferenceChangeListener(listener)
        }
    })
}

private fun notifyIfKeyMatches(
    monitoredKey: String,
    runnable: () -> Unit,
    preferences: SharedPreferences,
    key: String?
) {
    // A null key never equals the non-null monitoredKey.
    if (key == monitoredKey)
        runnable()
}

fun Lifecycle.runOnDestroy(runnable: () -> Unit) {
    addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            runnable()
        }
    })
}

fun Lifecycle.runOnStart(removeAfterStart: Boolean, runnable: () -> Unit) {
    addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            if (removeAfterStart)
                // Removal happens before the runnable, so the observer is gone even if the
                // runnable throws. Without removal, the runnable runs on every start.
                removeObserver(this)

            runnable()
        }
    })
}

fun <T : Activity> Fragment.startActivityFromFragment(clazz: Class<T>) {
    startActivity(Intent(activity!!, clazz))
}

fun Context.startActivityInNewTask(intent: Intent) {
    // These flags open the target in its own task and document and leave no history entry once the
    // user navigates away.
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT))
}

fun Service.stopForegroundService(removeNotification: Boolean) {
    // REMOVE drops the notification, while DETACH leaves it showing but no longer tied to the
    // service.
    ServiceCompat.stopForeground(this, if (removeNotification) ServiceCompat.STOP_FOREGROUND_REMOVE else ServiceCompat.STOP_FOREGROUND_DETACH)
}
