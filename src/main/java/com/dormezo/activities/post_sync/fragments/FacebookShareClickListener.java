package com.dormezo.activities.post_sync.fragments;

import android.os.AsyncTask;
import android.view.View;

/**
 * Share on Facebook: starts the upload of the shown picture, which opens the feed dialog when done.
 * The upload is made once; later clicks while it runs do nothing.
 */
class FacebookShareClickListener implements View.OnClickListener {
    private final PostSyncFragmentFacebook fragment;

    FacebookShareClickListener(PostSyncFragmentFacebook fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PostSyncFragmentFacebook.FacebookUploadTask uploadTask = fragment.uploadTask;
        if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.PENDING) {
            fragment.setLoading(true);
            uploadTask.execute();
        }
    }
}
