/*
 * Helpers for Context, Activity and Fragment: activity launches that return false instead of
 * throwing when no activity matches, picture-in-picture checks, app icon loading, named shared
 * preferences, inflation and toasts. The launch helpers live in ContextEx for Java callers.
 * Top-level extensions mirror them and reach them through with(ContextEx). The icon and
 * picture-in-picture checks catch any Throwable and fall back to null or false.
 */
package com.dormezo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import unnamed.CrashlyticsHelper
import unnamed.Logger as ExceptionLogger
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.LayoutRes
import unnamed.DeviceInfo

object ContextEx {

    /**
     * A null intent gives false with no launch attempt. Only ActivityNotFoundException is caught,
     * so other exceptions, such as a SecurityException, reach the caller.
     */
    @JvmStatic
    @JvmOverloads
    fun Context.tryStartActivity(intent: Intent?, reportAboutIssues: Boolean = true) = intent?.let {
        try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logThrowable(e)
            // The failure is always logged. reportAboutIssues only decides whether it is also
            // recorded as a non-fatal error.
            if (reportAboutIssues) {
                CrashlyticsHelper.recordError("failed to start activity (action:${intent.action}", e)
            }
            false
        }
    }
            ?: false

    /**
     * This follows the same rules as tryStartActivity, but the result comes back to
     * onActivityResult under requestCode.
     */
    @JvmStatic
    @JvmOverloads
    fun Activity.tryStartActivityForResult(intent: Intent?, requestCode: Int, reportAboutIssues: Boolean = true) = intent?.let {
        try {
            startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logThrowable(e)
            if (reportAboutIssues) {
                CrashlyticsHelper.recordError("failed to start activity (action:${intent.action}", e)
            }
            false
        }
    }
            ?: false

    fun Fragment.tryStartActivity(intent: Intent?, reportAboutIssues: Boolean = true) = intent?.let {
        try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logThrowable(e)
            if (reportAboutIssues) {
                CrashlyticsHelper.recordError("failed to start activity (action:${intent.action}", e)
            }
            false
        }
    }
            ?: false

    fun Fragment.tryStartActivityForResult(intent: Intent?, requestCode: Int, reportAboutIssues: Boolean = true) = intent?.let {
        try {
            startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logThrowable(e)
            if (reportAboutIssues) {
                CrashlyticsHelper.recordError("failed to start activity (action:${intent.action}", e)
            }
            false
        }
    }
            ?: false
}

@Suppress("DEPRECATION")
val Context.applicationIcon: Drawable?
    get() = try {
        // Any failure, not only a missing package, prints its stack trace and returns null.
        applicationInfo.loadIcon(packageManager)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

val Context.hasPipPermission: Boolean
    get() {
        try {
            // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED give false.
            // Android Q and later use unsafeCheckOpNoThrow, O through P use checkOpNoThrow, and
            // earlier versions always give false.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    val systemService = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

                    systemService.unsafeCheckOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                        packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    val systemService = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager

                    systemService.checkOpNoThrow(
                        AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                        packageName
                    ) == AppOpsManager.MODE_ALLOWED
                }

                else -> false
            }
        } catch (e: Throwable) {
            e.toString()
            return false
        }
    }

val Context.isPipEnabled: Boolean
    get() {
        try {
            // This needs both API 26 or later and the device feature. It reports whether the
            // device can do picture-in-picture, not whether the app is permitted, which
            // hasPipPermission checks.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE
            )
        } catch (e: Throwable) {
            e.toString()
            return false
        }
    }

/**
 * Opens private-mode preferences under a fixed file name. The non-null assertion turns a null
 * return into an immediate exception.
 */
fun Context.getDialerSharedPrefs() =
    getSharedPreferences("com.dormezo.dialer", Context.MODE_PRIVATE)!!

fun Context.getPromoTriggersSharedPrefs() =
    getSharedPreferences("com.dormezo.promo_triggers", Context.MODE_PRIVATE)!!

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * With no parent, the root's layout_ attributes have no parent to build LayoutParams from.
 */
fun LayoutInflater.inflate(@LayoutRes resource: Int) =
    inflate(resource, null)!!

/**
 * True when either listed package is installed, as reported by DeviceInfo.isPackageInstalled.
 */
val Context.isTelegramInstalled: Boolean
    get() = listOf("org.telegram.messenger", "org.thunderdog.challegram")
        .any { pkgName -> DeviceInfo.isPackageInstalled(this, pkgName) }

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT, gravity: Int) {
    // On Android R and later, gravity is dropped and the call falls through to the plain toast.
    // Earlier versions apply it with zero x and y offsets, and both paths show nothing for an
    // empty message.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        toast(message, duration)
    } else {
        if (message.isNotEmpty()) {
            Toast.makeText(applicationContext, message, duration)
                .apply {
                    setGravity(gravity, 0, 0)
                }.show()
        }
    }
}

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    // An empty message shows no toast. The toast is built from the application context.
    if (message.isNotEmpty()) {
        Toast.makeText(applicationContext, message, duration).show()
    }
}

/**
 * with(ContextEx) puts the object's member extensions in scope, so this call resolves to them
 * instead of recursing into this function.
 */
fun Context.tryStartActivity(intent: Intent?, reportAboutIssues: Boolean = true): Boolean {
    return with(ContextEx) { this@tryStartActivity.tryStartActivity(intent, reportAboutIssues) }
}

/**
 * The ForResult wrappers take no reportAboutIssues, so their failures are always recorded.
 */
fun Activity.tryStartActivityForResult(intent: Intent?, requestCode: Int): Boolean {
    return with(ContextEx) { this@tryStartActivityForResult.tryStartActivityForResult(intent, requestCode) }
}

fun Fragment.tryStartActivity(intent: Intent?, reportAboutIssues: Boolean = true): Boolean {
    return with(ContextEx) { this@tryStartActivity.tryStartActivity(intent, reportAboutIssues) }
}

fun Fragment.tryStartActivityForResult(intent: Intent?, requestCode: Int): Boolean {
    return with(ContextEx) { this@tryStartActivityForResult.tryStartActivityForResult(intent, requestCode) }
}

/** True while this app holds the default dialer role. */
val Context.isDefaultDialer: Boolean
    get() = unnamed.DialerRoleHelper.isDefaultDialer(this)

fun Context.isDefaultDialerAvailable(): Boolean = unnamed.DialerRoleHelper.isDialerRoleAvailable(this)

/** Whether the intent asks to dial: ACTION_DIAL, or a view of a tel: uri. */
fun Intent.isDialIntent(): Boolean =
    action == Intent.ACTION_DIAL || (action == Intent.ACTION_VIEW && data?.scheme == "tel")
