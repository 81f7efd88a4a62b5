package com.dormezo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import unnamed.CrashlyticsHelper
import unnamed.ExceptionLogger

object ContextEx {

    /**
     * Returns false for a null intent or when no activity handles it. Only
     * ActivityNotFoundException is caught, so other exceptions propagate.
     */
    @JvmStatic
    @JvmOverloads
    fun Context.tryStartActivity(intent: Intent?, reportAboutIssues: Boolean = true) = intent?.let {
        try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ExceptionLogger.logThrowable(e)
            // The failure is always logged locally. reportAboutIssues only controls the
            // Crashlytics report.
            if (reportAboutIssues) {
                CrashlyticsHelper.recordError("failed to start activity (action:${intent.action}", e)
            }
            false
        }
    }
            ?: false

    /**
     * Same contract as tryStartActivity, with requestCode passed through unchanged.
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
