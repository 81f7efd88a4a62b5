/*
 * Categories an after-call screen can assign to a caller.
 */
package com.dormezo.activities.after_call.fragments.horizontal

enum class CallerType {
    SAVED_CONTACT,
    IDENTIFIED_NUMBER,
    UNIDENTIFIED_NUMBER,
    SPAM,
    FRAUD,
    BUSINESS,
}
