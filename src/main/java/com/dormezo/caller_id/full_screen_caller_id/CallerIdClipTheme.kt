package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.call_clips.CallerClipsManager
import kotlinx.parcelize.Parcelize

/**
 * Theme representing Caller ID clip
 */
@Parcelize
data class CallerIdClipTheme(val clip: CallerClipsManager.FriendCallerClip): Theme()
