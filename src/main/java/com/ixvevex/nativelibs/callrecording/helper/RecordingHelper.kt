package com.ixvevex.nativelibs.callrecording.helper

import android.os.Build

object RecordingHelper {
    /**
     * MediaRecorder can take the call stream (VOICE_CALL) only before Android 9; from then on
     * calls are recorded from the microphone through AudioRecord.
     */
    fun recorderToUse(): RecorderApi =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) RecorderApi.AUDIORECORDER else RecorderApi.MEDIARECORDER
}
