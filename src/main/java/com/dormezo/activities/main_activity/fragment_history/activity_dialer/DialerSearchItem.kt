/*
 * One dialer search result: the raw number used for dialing, display-ready name and phone text,
 * the device contact, and optional caller-ID data.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.sync.sync_model.SyncDeviceContact

data class DialerSearchItem(
    val originalPhoneNumber: String,
    val formattedName: CharSequence,
    val formattedPhone: CharSequence,
    val deviceContact: SyncDeviceContact,
    val callerIdEntity: CallerIdEntity? = null,
)
