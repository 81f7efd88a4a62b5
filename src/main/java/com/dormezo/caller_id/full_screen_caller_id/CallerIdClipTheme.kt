package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.call_clips.CallerClipsManager

/**
 * Theme representing Caller ID clip
 */
data class CallerIdClipTheme(val clip: CallerClipsManager.FriendCallerClip): Theme()
