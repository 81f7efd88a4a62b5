package com.dormezo.activities.post_sync.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Skip: closes the post-sync screen without sharing.
 */
class SkipClickListener implements View.OnClickListener {
    private final PostSyncFragmentBase fragment;

    SkipClickListener(PostSyncFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
