package com.dormezo.caller_id.full_screen_caller_id

import android.os.Build
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

object FullScreenCallerIdConstants {
    /**
     * This dp value is converted to pixels and compared with the window height. Floating windows
     * that are not taller than this are not shown.
     */
    const val MIN_HEIGHT_FOR_FLOATING_VIEW_TO_BE_SHOWN_IN_DP = 200f

    //Full screen default settings
    const val ALLOW_SHOWING_THEMES_AND_CLIPS = true

    //landscape orientation is disabled
    const val ALLOW_FLOATING_CALLER_ID_BEING_SHOWN_IN_LANDSCAPE = false

    fun isAllowedToUseAudioInVideoClips(): Boolean {
        return ConfigsRemoteFile.isEnableVoiceInClips
    }

    /**
     * This is a whole-number percent applied with integer division, so the height rounds down. For
     * example, 2000 * 60 / 100 = 1200 px.
     */
    const val FLOATING_VIEW_HEIGHT_AS_PERCENTAGE_OF_AVAILABLE_SCREEN_HEIGHT = 60

    //should be between 0 & 1, the percentage of the Y axis that the user should touch in order to answer a call
    const val ANSWER_CALL_PERCENTAGE_THRESHOLD = 0.9f

    //should be between 0 & 1, the percentage of the Y axis that the user should touch in order to reject a call
    const val REJECT_CALL_PERCENTAGE_THRESHOLD = 0.9f

    const val ENABLE_FOR_OUTGOING_CALLS = false

    // Should we use the immersive mode in the activities?
    const val USE_IMMERSIVE_MODE = true

    // Should we use the "full screen" active in the activities?
    const val ENABLE_USE_ACTIVITY = true

    // should be between 0 & 1, the percentage of the X axis that the user should exceed to trigger closing the callerId
    const val FLOATING_VIEW_MIN_X_PERCENTAGE_TO_TRIGGER_CLOSING = 0.5f

    const val MAX_API_VERSION_FOR_ALWAYS_SHOWING_FLOATING_THEMES_AND_CLIPS = Build.VERSION_CODES.N_MR1
}
