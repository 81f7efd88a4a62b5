/*
 * Names the screen that started setup; it is passed into intents and success events.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

enum class LaunchedFrom {
    AfterCall,
    AfterSms,
    CallLog
}
