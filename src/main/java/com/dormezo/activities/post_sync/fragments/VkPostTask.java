package com.dormezo.activities.post_sync.fragments;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.dormezo.sn_managers.vk.VKManager;
import com.dormezo.syncmeapp.R;

/**
 * Posts the uploaded picture on the user's VK wall with the post's name and description, then
 * closes the post-sync screen.
 */
class VkPostTask extends AsyncTask<Void, Void, Void> {
    private final PostSyncFragmentVK fragment;
    private final String imageUrl;
    private final String title;
    private final String message;

    VkPostTask(PostSyncFragmentVK fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.title = fragment.getString(R.string.activity_post_sync__post_name);
        this.message = fragment.getString(R.string.activity_post_sync__post_description);
    }

    @Override
    protected Void doInBackground(Void... params) {
        VKManager.INSTANCE.postMessageAndPhotoOnWall(message, title, imageUrl);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
