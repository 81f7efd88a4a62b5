/*
 * Names the screen that started setup; it goes into the registration intent.
 */
package com.dormezo.activities.after_call.fragments.horizontal

enum class LaunchedFrom {
    AfterCall,
    AfterSms,
    CallLog,
}
