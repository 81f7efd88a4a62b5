/*
 * Holds one call's caller details, VoIP and spam flags, call type, message type and end timestamp,
 * which the extension functions in this package read for names, phones and caller-id state.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import me.sync.notifications.data.SbnPerson
import unnamed.QuickMessageDao

/**
 * Every nullable field may be absent; the helpers treat a missing contact or person as false or
 * Unknown rather than failing.
 */
data class BinderData(
    val contact: ICEContact?,
    val contactDisplayName: String?,
    val formattedPhoneNumber: String?,
    val contactPhoneNumber: String?,
    val isCallFromAddressBook: Boolean,
    val sbnPerson: SbnPerson?,
    val isVoipCall: Boolean,
    val voipPackage: String?,
    val isBigSpammer: Boolean,
    val callType: ICEContactStateHandler.CallType,
    val messageType: QuickMessageDao.MessageType2,
    val endCallTimestamp: Long
)
