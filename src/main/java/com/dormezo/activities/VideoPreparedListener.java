package com.dormezo.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

/**
 * Once the video is ready: closes the loading dialog, hides the placeholder and starts playing
 * with the media controls shown.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoPlayerActivity activity;
    private final MediaController mediaController;
    private final View placeHolderView;

    VideoPreparedListener(VideoPlayerActivity activity, MediaController mediaController, View placeHolderView) {
        this.activity = activity;
        this.mediaController = mediaController;
        this.placeHolderView = placeHolderView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.progressDialog.dismiss();
        if (placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
        }
        activity.videoView.start();
        mediaController.show();
    }
}
