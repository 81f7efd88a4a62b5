/*
 * Holds an SMS analysis whose raw message type string is resolved through MessageType, so a
 * missing, blank or unknown type all become UNKNOWN.
 */
package com.dormezo.caller_id.sms.after_sms.ai

import androidx.annotation.StringRes

data class SmsAnalysis(
    val messageType: String?,
    val name: String?,
    val urlDomain: String?,
    val summary: String?,
) {
    val messageTypeEnum: MessageType
        get() = MessageType.getByName(messageType) ?: MessageType.UNKNOWN

    fun isSpamOrFraud(): Boolean {
        return messageTypeEnum.isSpamOrFraud()
    }

    @get:StringRes
    val alertMessageRes: Int
        get() = messageTypeEnum.alertMessageRes
}
