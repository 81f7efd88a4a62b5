/*
 * Specializes the post-sync screen for Facebook: it supplies the Facebook button, picture and post
 * info, and once the share image is shown it prepares an upload task. That task fetches the share
 * bitmap from the base class's generator, uploads it, and builds a feed dialog whose link and
 * picture point at the uploaded image URL. The dialog is shown right away if extended permissions
 * are already granted; otherwise permissions are requested, and the dialog is shown when the
 * result comes back through onActivityResult. Both this upload task and the base image task are
 * cancelled in onDestroy.
 */
package com.dormezo.activities.post_sync.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.sharing.SharePostInfo;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.ui.sharing.ImageUploader;

public class PostSyncFragmentFacebook extends PostSyncFragmentBase {
    private final ImageUploader uploader = new ImageUploader();
    private WebDialog feedDialog;
    /**
     * Created in onBitmapShown but not executed in this file; kept so onDestroy can cancel it.
     */
    FacebookUploadTask uploadTask;

    @Override
    protected View.OnClickListener getShareClickListener() {
        return new FacebookShareClickListener(this);
    }

    @Override
    protected SharePostInfo getPostInfo() {
        return dataHolder.getFacebookPostInfo();
    }

    @Override
    public void onDestroy() {
        // The base class cancels the image task first, then the upload task is cancelled here.
        super.onDestroy();

        if (uploadTask != null)
            uploadTask.cancel(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10 the result is forwarded to the active Facebook session, and any feed
        // dialog built earlier is shown. For any other code, a cancelled result only clears
        // loading.
        if (requestCode == 10) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
            if (feedDialog != null) {
                feedDialog.show();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            setLoading(false);
        }
    }

    @Override
    protected int getShareButtonTextRes() {
        return R.string.activity_post_sync__facebook_share_button;
    }

    @Override
    protected int getShareButtonBackgroundRes() {
        return R.drawable.facebook_button_selector;
    }

    @Override
    protected int getPictureRes() {
        return R.drawable.my_picture__facebook_tablet720x1280;
    }

    @Override
    protected NetworkType getNetworkType() {
        return NetworkType.FACEBOOK;
    }

    @Override
    protected void onBitmapShown() {
        // Only instantiates the task; whoever starts sharing must call execute on it, and each
        // shown image replaces the previous instance.
        uploadTask = new FacebookUploadTask();
    }

    class FacebookUploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String uri = null;

            // Any failure, including an interrupt, leaves uri null, and onPostExecute then only
            // clears loading.
            try {
                // Runs on the background thread and depends on the base image task having assigned
                // the generator.
                Bitmap shareBitmap = loadShareBitmap();
                uri = uploader.upload(shareBitmap).getUrl();
            } catch (Exception ignore) {
            }

            return uri;
        }

        @Override
        protected void onPostExecute(String uri) {
            // A failed upload clears loading here, because postFeed does nothing for a null uri.
            if (uri == null) {
                setLoading(false);
            }
            postFeed(uri);
        }

        protected void postFeed(final String uri) {
            // Also skipped when the fragment was detached or the activity is closing while the
            // upload ran.
            if (uri != null && isAdded() && !AppComponentsHelper.isActivityFinishingOrDestroyed(getActivity())) {
                Bundle params = new Bundle();
                params.putString("name", getString(R.string.activity_post_sync__post_name));
                params.putString("caption", getString(R.string.activity_post_sync__post_caption));
                params.putString("description", getString(R.string.activity_post_sync__post_description));
                // appendQueryParameter encodes the uploaded URL, so a value such as "a b" becomes
                // imageurl=a%20b in the link.
                Uri.Builder appUriBuilder = Uri.parse("http://share.example/fbpostimg/show").buildUpon();
                appUriBuilder.appendQueryParameter("imageurl", uri);
                params.putString("link", appUriBuilder.build().toString());
                params.putString("picture", uri);

                // Kept in a field so onActivityResult can show it after the permission request
                // returns.
                feedDialog = new WebDialog.FeedDialogBuilder(getActivity(), Session.getActiveSession(), params)
                        .setOnCompleteListener(new FacebookFeedDialogListener(PostSyncFragmentFacebook.this)).build();

                showFeedDialog();
            }
        }
    }

    private void showFeedDialog() {
        // Loading is cleared before either branch, so the screen is usable while permissions are
        // being asked for.
        setLoading(false);
        if (FBManager.getInstance().checkExtendedPermissions()) {
            feedDialog.show();
        } else {
            FBManager.getInstance().askExtendedPermissions(getActivity());
        }
    }

}
