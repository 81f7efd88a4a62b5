/*
 * Payload markers that tell a list update which part of a contact item changed.
 */
package com.dormezo.activities.main_activity.fragment_history

sealed class ContactPayload {
    object CALL_COUNT_CHANGED : ContactPayload()
    object PROGRESS_CHANGED : ContactPayload()
    object SELECTION_CHANGED : ContactPayload()
    object CONTENT_CHANGED : ContactPayload()
}
