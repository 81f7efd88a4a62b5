package com.dormezo.activities.post_sync.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

/**
 * Share on VK: uploads the shown picture, then posts it on the user's wall. A failed upload turns
 * the loading state off again.
 */
class VkShareClickListener implements View.OnClickListener {
    private final PostSyncFragmentVK fragment;

    VkShareClickListener(PostSyncFragmentVK fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setLoading(true);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    Bitmap shareBitmap = fragment.loadShareBitmap();
                    return fragment.uploader.upload(shareBitmap).getUrl();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String uri) {
                if (!fragment.isAdded()) {
                    return;
                }
                if (uri == null) {
                    fragment.setLoading(false);
                } else {
                    fragment.startPostProcessing(uri);
                }
            }
        }.execute();
    }
}
