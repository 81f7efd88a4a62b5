/*
 * Defines quick text-message presets, each bound to a string resource, and groups them by which
 * side missed the call. A missed outgoing call gets three call-back requests, and a missed
 * incoming call gets three replies about calling later.
 */
package com.dormezo.activities.after_call

import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R
import unnamed.QuickMessageDao

enum class QuickMessagePreset(@StringRes val stringResId: Int) {
    PleaseCallMeBack(R.string.activity_after_call__text_message_please_call_me_back),
    PleaseCallBackWhenYouAreAvailable(R.string.activity_after_call__text_message_please_call_back_when_you_are_available),
    ICalledYouButCouldNotReachYou(R.string.activity_after_call__text_message_i_called_you_but_could_not_reach_you),
    IllCallYouLater(R.string.com_dormezo_missed_call_activity__text_message_option_call_later),
    IllCallYouInAFewMinutes(R.string.com_dormezo_missed_call_activity__text_message_option_call_in_few_minutes),
    CantTalkWhatsUp(R.string.com_dormezo_missed_call_activity__text_message_option_cant_talk);

    companion object {
        /**
         * The when is an expression with no else branch, so every MessageType2 value needs its own
         * branch here. Each call builds a new array, so callers may change it freely.
         */
        fun getPresetsByMessageType(messageType: QuickMessageDao.MessageType2) = when (messageType) {
            QuickMessageDao.MessageType2.MissedOutgoingCall -> {
                arrayOf(
                    PleaseCallMeBack,
                    PleaseCallBackWhenYouAreAvailable,
                    ICalledYouButCouldNotReachYou
                )
            }
            QuickMessageDao.MessageType2.MissedIncomingCall -> {
                arrayOf(
                    IllCallYouLater,
                    IllCallYouInAFewMinutes,
                    CantTalkWhatsUp
                )
            }
        }
    }
}
