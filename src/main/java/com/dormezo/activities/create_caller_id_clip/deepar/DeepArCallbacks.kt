package com.dormezo.activities.create_caller_id_clip.deepar

import android.graphics.Bitmap

/** What [DeepArHelper] reports; every callback does nothing unless overridden. Called on the main thread. */
abstract class DeepArCallbacks {
    /** The camera picture is showing. */
    open fun initialized() {}

    open fun screenshotTaken(screenshot: Bitmap) {}

    open fun videoRecordingStarted() {}

    open fun videoRecordingFailed() {}

    open fun videoRecordingFinished() {}
}
