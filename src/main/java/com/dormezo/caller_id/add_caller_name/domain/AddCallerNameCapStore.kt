/*
 * Read-write submission day and today's submission count for a daily cap.
 */
package com.dormezo.caller_id.add_caller_name.domain

interface AddCallerNameCapStore {
    var submitDay: Long
    var submitCountToday: Int
}
