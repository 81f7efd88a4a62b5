/*
 * Maps app enums and actions to the string values sent as analytics event names and properties,
 * and exposes the onboarding variant to report.
 */
@file:JvmName("AnalyticsKt")

package com.dormezo.utils.analytics

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import unnamed.PhoneAppActions
import unnamed.PrefsStore

fun PhoneAppActions.ConnectedAppAction.toAnalyticsName(): String {
    return when (this){
        is PhoneAppActions.ConnectedAppAction.Message -> "message"
        is PhoneAppActions.ConnectedAppAction.VoiceCall -> "audio_call"
        is PhoneAppActions.ConnectedAppAction.VideoCall -> "video_call"
    }
}

fun ICEContactStateHandler.CallType.toAnalyticsValue(): String {
    return when(this){
        ICEContactStateHandler.CallType.INCOMING -> "incoming_call"
        ICEContactStateHandler.CallType.OUTGOING -> "outgoing_call"
        ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> "missed_incoming_call"
    }
}

/**
 * A stored onboarding mode takes precedence, and the remote config value is read fresh only when
 * none is stored.
 */
val onboardingModeVariant: Int get() = PrefsStore.onboardingModeUsed ?: ConfigsRemoteFile.onboardingMode

fun SocialNetworkType.toAnalyticsValue(): String {
    return when(this){
        // GOOGLE is reported as "gmail"; every other type uses its enum name lowercased with the
        // root locale.
        SocialNetworkType.GOOGLE -> "gmail"
        else -> this.name.lowercase()
    }
}

fun Boolean.toDefaultDialerStatus(): String {
    return when(this){
        true -> "on"
        false -> "off"
    }
}
