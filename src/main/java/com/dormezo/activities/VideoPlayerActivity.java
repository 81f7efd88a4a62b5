/*
 * Plays a video whose URL arrives as an intent extra, in a VideoView with a MediaController,
 * behind a progress dialog shown at start. Callers put the URL on the launching intent with
 * putVideoUrl under EXTRA_VIDEO_URL_KEY. onCreate shows the dialog first, then sets the URI and
 * controller, then attaches VideoPreparedListener with the controller and placeholder view.
 * Playback pauses and resumes with the activity, and the dialog is dismissed on destroy.
 */
package com.dormezo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.Logger;
import com.dormezo.syncmeapp.R;

public class VideoPlayerActivity extends AppCompatActivity {

    VideoView videoView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        View placeHolderView = findViewById(R.id.place_holder);
        MediaController mediaController = new MediaController(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait_));
        progressDialog.setIndeterminate(false);
        // Only the back key can cancel the dialog, because touches outside are turned off below;
        // the cancel is handled by ProgressCancelListener.
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // An exception here is logged and not rethrown, so the focus request and prepared listener
        // below are still set up.
        try {
            Uri vidUri = Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL_KEY));
            videoView.setVideoURI(vidUri);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        videoView.requestFocus();
        // Registered after the URI is set; the view prepares the media asynchronously, so the
        // callback still reaches this listener.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, mediaController, placeHolderView));
    }

    //---------------------------------- INTENTS ----------------------------------//

    public static final String EXTRA_VIDEO_URL_KEY = "extra_video_url";

    /**
     * Use this when building the launch intent, so the extra key matches what onCreate reads.
     */
    public static void putVideoUrl(final Intent intent,
                                   final String videoUrl){
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_URL_KEY, videoUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
