package com.dormezo.activities.post_sync.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Closes the post-sync screen once the feed dialog reports a post; a cancelled or failed post
 * leaves the screen for another try.
 */
class FacebookFeedDialogListener implements WebDialog.OnCompleteListener {
    private final PostSyncFragmentFacebook fragment;

    FacebookFeedDialogListener(PostSyncFragmentFacebook fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        boolean posted = error == null && values != null && values.getString("post_id") != null;
        FragmentActivity activity = fragment.getActivity();
        if (posted && activity != null) {
            activity.finish();
        } else if (fragment.isAdded()) {
            // The upload task runs once; a new one lets the share button post again.
            fragment.uploadTask = fragment.new FacebookUploadTask();
        }
    }
}
