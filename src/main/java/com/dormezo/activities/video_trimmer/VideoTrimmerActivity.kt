/*
 * Takes a video Uri and an output file path from the launching Intent and passes both to the
 * trimmer view with a 5000 ms limit. On success, returns the trimmed file's Uri as RESULT_OK data.
 * The listener toggles a loader and reports failures by toast and analytics. The callbacks that
 * carry a Uri or a (what, extra) pair both finish the activity. Setup runs in
 * onCreateWithAllPermissionsGiven rather than in onCreate.
 */
package com.dormezo.activities.video_trimmer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.AnalyticsService.CallerIdClipEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity

import java.io.File

import com.dormezo.syncmeapp.databinding.ActivityVideoTrimmerBinding

import life.knowledge4.videotrimmer.a.c_2

class VideoTrimmerActivity : TrackableBaseActionBarActivity() {

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        val binding = ActivityVideoTrimmerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val videoUri = intent?.getParcelableExtra<Uri>(EXTRA_INPUT_URI)
        val destinationPath = intent?.getStringExtra(EXTRA_OUTPUT_VIDEO_FILE_PATH)

        // Without an input Uri or a destination, the screen closes at once and leaves the caller
        // with the default RESULT_CANCELED.
        if(videoUri == null || destinationPath.isNullOrEmpty()){
            finish()
            return
        }

        binding.videoTrimmerView.setVideoURI(videoUri)

        // Creates the parent directories before handing over the file, so a destination inside a
        // new folder can be written.
        val destinationFile = File(destinationPath).apply { parentFile.mkdirs() }
        binding.videoTrimmerView.setDestinationFile(destinationFile)

        binding.videoTrimmerView.setVideoInformationVisibility(true)
        // The view takes an Int, and 5000 converts without loss.
        binding.videoTrimmerView.setMaxDurationInMs(MAX_VIDEO_LENGTH_MS.toInt())

        // Each override below either records analytics, toggles the loader, or ends the screen.
        binding.videoTrimmerView.setOnK4LVideoListener(object : c_2 {
            override fun b() {
                AnalyticsService.trackCallerIdClipEvent(CallerIdClipEvent.CLIP_CREATION__INITIATED_TRIMMING_OF_VIDEO_FILE)

                binding.loaderContainer.visibility = View.VISIBLE
            }

            override fun a(resultUri: Uri?) {
                // A null Uri counts as a failed trim: the user sees a toast, no result is set, and
                // the caller gets RESULT_CANCELED.
                if(resultUri == null){
                    AnalyticsService.trackCallerIdClipEvent(CallerIdClipEvent.CLIP_CREATION__FAILED_TRIMMING_OF_VIDEO_FILE)
                    Toast.makeText(this@VideoTrimmerActivity, R.string.activity_video_trimmer__failed_to_trim_video, Toast.LENGTH_SHORT).show()
                }else{
                    setResult(Activity.RESULT_OK, Intent().setData(resultUri))
                }
                finish()
            }

            override fun a() {
                binding.loaderContainer.visibility = View.GONE
            }

            // The what and extra values are not inspected; any call here counts as failure to open
            // the video and closes the screen.
            override fun a(what: Int, extra: Int) {
                AnalyticsService.trackCallerIdClipEvent(CallerIdClipEvent.CLIP_CREATION__FAILED_OPENING_VIDEO_FILE_FOR_VIEWING_IN_TRIMMING_SCREEN)
                Toast.makeText(this@VideoTrimmerActivity, R.string.activity_video_trimmer__error_opening_video, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The event is recorded after super, which may already have started finishing the
        // activity.
        AnalyticsService.trackCallerIdClipEvent(CallerIdClipEvent.CLIP_CREATION__PRESSED_BACK_KEY_WHEN_TRIMMING_OF_VIDEO_FILE)
    }

    companion object {

        /**
         * Intent keys that callers must fill: a Uri under EXTRA_INPUT_URI and a non-empty path
         * string under EXTRA_OUTPUT_VIDEO_FILE_PATH.
         */
        const val EXTRA_INPUT_URI = "EXTRA_INPUT_URI"
        const val EXTRA_OUTPUT_VIDEO_FILE_PATH = "EXTRA_OUTPUT_VIDEO_FILE_PATH"

        /**
         * Max allowed duration of the trimmed video in milliseconds.
         */
        private const val MAX_VIDEO_LENGTH_MS = 5000L
    }

}
