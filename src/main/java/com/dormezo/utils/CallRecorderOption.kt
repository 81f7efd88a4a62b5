package com.dormezo.utils

import android.os.Build
import unnamed.RemoteConfigManager

/**
 * Whether the call recorder entry (drawer and settings) is offered on this device: the remote
 * config lists, comma separated, the Android API levels that get it; empty means none.
 */
fun isShowCallRecorderOption(): Boolean =
    RemoteConfigManager.getString("android_versions_call_recorder_option_in_drawer")
        .split(',')
        .mapNotNull { it.trim().toIntOrNull() }
        .contains(Build.VERSION.SDK_INT)
