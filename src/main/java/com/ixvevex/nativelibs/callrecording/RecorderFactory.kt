/*
 * Turns a RecorderApi choice into a new IRecorder: AUDIORECORDER yields a CodecAudioRecorder
 * writing FormatM4A, and any other value yields an AndroidMediaRecorder.
 */
package com.ixvevex.nativelibs.callrecording

import android.content.Context
import com.ixvevex.nativelibs.callrecording.helper.RecorderApi
import com.ixvevex.nativelibs.callrecording.recorder.IRecorder
import com.ixvevex.nativelibs.callrecording.recorder.mediacodec.CodecAudioRecorder
import com.ixvevex.nativelibs.callrecording.recorder.mediacodec.FormatM4A
import com.ixvevex.nativelibs.callrecording.recorder.mediarecorder.AndroidMediaRecorder

class RecorderFactory {
    companion object {
        /**
         * Lets Java callers use RecorderFactory.fromRecorderAPI directly, without going through
         * Companion.
         */
        @JvmStatic
        fun fromRecorderAPI(context: Context, api: RecorderApi): IRecorder {
            // Only the AUDIORECORDER branch passes the context on; every other API value falls to
            // the else branch.
            return when (api) {
                RecorderApi.AUDIORECORDER -> CodecAudioRecorder(
                    context,
                    1,
                    FormatM4A()
                )
                else -> AndroidMediaRecorder()
            }
        }
    }
}
