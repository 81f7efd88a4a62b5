/*
 * The three outcomes of setup, as mapped from the activity result code.
 */
package com.dormezo.activities.after_call.fragments.horizontal.launcher

enum class SetupResult {
    Success,
    Canceled,
    Error
}
