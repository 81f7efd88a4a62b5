package com.dormezo.gcm.messages

/**
 * the gcm message type to receive
 *
 */
enum class GCMMessageType(private val messageNum: Int) {
    /**
     * Numbers are the values sent in the "type" field and must stay unique for fromInt.
     */
    FORCE_UPGRADE(201),
    PUSH_VERIFICATION(116),
    GENERAL_MESSAGE(202),
    REFERRAL_INSTALLED(401),
    HELP_DESK_MESSAGE(601),
    MISSED_CALL_ASSISTANT_TIME_SET_REMINDER(901),
    CLIP_SHARED_WITH_ME(701),
    CLIP_UPDATED(702);

    companion object {
        /**
         * get the specific [GCMMessageType] from its number
         *
         * @param messageType the type as int
         * @return the message type, or null if not found...
         */
        fun fromInt(messageType: Int): GCMMessageType? {
            // Returns null for any number not listed, which FCMService treats as a message to
            // ignore.
            return entries.find { it.messageNum == messageType }
        }
    }
}
