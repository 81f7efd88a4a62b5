package com.dormezo.utils

import android.content.Intent
import android.provider.CallLog

/** A VIEW of the call list, as the system's call-log app sends it (the splash's calls filter). */
fun Intent.isCallLogIntent(): Boolean =
    action == Intent.ACTION_VIEW && type == CallLog.Calls.CONTENT_TYPE
