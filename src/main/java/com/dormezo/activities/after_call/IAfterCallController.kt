/*
 * Contract for showing the after-call screen from a context and intent.
 */
package com.dormezo.activities.after_call

import android.content.Context
import android.content.Intent

interface IAfterCallController {
    fun showAfterCall(context: Context, intent: Intent)
}
