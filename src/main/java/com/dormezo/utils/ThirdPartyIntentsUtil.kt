package com.dormezo.utils

import android.content.Context
import android.content.Intent
import unnamed.CrashlyticsHelper

fun Intent?.isUsable(context: Context, flags: Int = 0): Boolean {
    if (this == null) return false

    val list = context.packageManager.queryIntentActivities(this, 0)

    // An empty result means no activity can handle the intent.
    return list.isNotEmpty()
}

/**
 * Tries each input in order and stops at the first launch that does not throw. Returns false when
 * every input fails or none is given.
 */
fun <I> androidx.activity.result.ActivityResultLauncher<I>.tryLaunch(vararg inputArgs: I, reportIfFailed: Boolean = true): Boolean {
    inputArgs.forEachIndexed { index, intent ->
        try {
            launch(intent)
            return true
        } catch (ex: Throwable) {
            if (reportIfFailed) CrashlyticsHelper.recordError("index:${index}/${inputArgs.size} intent:$intent", ex)
        }
    }

    return false
}
