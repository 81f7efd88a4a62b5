/*
 * Outcomes of setup; only Success also dispatches the success event.
 */
package com.dormezo.activities.after_call.fragments.horizontal

enum class SetupResult {
    Success,
    Canceled,
    Error
}
