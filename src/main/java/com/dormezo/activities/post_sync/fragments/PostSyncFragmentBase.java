/*
 * Builds the post-sync share screen: it inflates a layout, wires the share and skip buttons from
 * values that subclasses supply, and renders a share image off the main thread. Once the view
 * exists, a background task reads the subclass's post info, picks a friends or network image
 * generator by post type, and generates a bitmap. That bitmap is then faded into the image view
 * and onBitmapShown runs; a null result finishes the activity instead. The generator chosen there
 * is kept in a field so loadShareBitmap can ask it for the share image later, which means that
 * task must have assigned it first.
 */
package com.dormezo.activities.post_sync.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormezo.activities.custom_views.DormeZoButton;
import com.dormezo.activities.post_sync.PostSyncActivity;
import com.dormezo.activities.post_sync.PostSyncFriendsImageGenerator;
import com.dormezo.activities.post_sync.PostSyncImageGenerator;
import com.dormezo.activities.post_sync.PostSyncNetworkImageGenerator;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.sharing.SharePostInfo;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.tools.DormeZoAnimationUtils;
import com.dormezo.ui.BaseSupportFragment;
import com.dormezo.ui.sharing.PostSyncDataHolder;

import java.util.ArrayList;

public abstract class PostSyncFragmentBase extends BaseSupportFragment {
    /**
     * Each fragment instance gets its own holder, and subclasses read their network's post info
     * from it.
     */
    protected PostSyncDataHolder dataHolder = new PostSyncDataHolder();

    private ImageView holesImageView;
    private DormeZoButton shareButton;
    protected ViewGroup loadingLayout;
    private View skipButton;

    /**
     * Kept so onDestroy can cancel image generation if the fragment goes away first.
     */
    private AsyncTask<Void, Void, Bitmap> bitmapTask;
    /**
     * Assigned on the background thread in PreparePostImageTask and null until then;
     * loadShareBitmap reads it without a check.
     */
    private PostSyncImageGenerator imageGenerator;

    protected abstract View.OnClickListener getShareClickListener();

    protected abstract SharePostInfo getPostInfo();

    protected abstract int getShareButtonTextRes();

    protected abstract int getShareButtonBackgroundRes();

    protected abstract int getPictureRes();

    protected abstract NetworkType getNetworkType();

    /**
     * Runs on the main thread after the image has been set and its fade-in started.
     */
    protected abstract void onBitmapShown();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_sync, container, false);

        holesImageView = (ImageView) view.findViewById(R.id.activity_post_sync__holesImageView);
        shareButton = (DormeZoButton) view.findViewById(R.id.activity_post_sync__shareOnFacebookButton);
        skipButton = view.findViewById(R.id.skip_button);
        loadingLayout = (ViewGroup) view.findViewById(R.id.fragment_post_sync_loadingLayout);

        // The abstract getters are called during view creation, so subclasses must be able to
        // answer them before any view exists.
        shareButton.setBackgroundResource(getShareButtonBackgroundRes());
        shareButton.setOnClickListener(getShareClickListener());
        shareButton.setText(getShareButtonTextRes());

        skipButton.setOnClickListener(new SkipClickListener(this));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Started here rather than in onCreateView so every view field is already assigned when
        // onPostExecute touches them. Calling setLoading(true) at once blocks share clicks until
        // the image arrives.
        bitmapTask = new PreparePostImageTask().execute();
        setLoading(true);
    }

    /**
     * Precondition: PreparePostImageTask must have set imageGenerator, otherwise this dereferences
     * null.
     */
    protected Bitmap loadShareBitmap() throws InterruptedException {
        return imageGenerator.getShareImage();
    }

    @Override
    public void onDestroy() {
        if (bitmapTask != null) {
            // An AsyncTask cancelled this way does not run onPostExecute, so showBitmap never
            // touches a destroyed fragment; the interrupt it sends ends generateImage early.
            bitmapTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Ties share-button clickability to the loading overlay, so the button is never clickable
     * while the overlay shows.
     */
    protected void setLoading(boolean isLoading) {
        shareButton.setClickable(!isLoading);
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    protected PostSyncActivity getPostSyncActivity() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        return (PostSyncActivity) getActivity();
    }

    private class PreparePostImageTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            // Called on the background thread, so subclass implementations run off the main
            // thread.
            SharePostInfo shareInfo = getPostInfo();

            if (shareInfo != null) {
                // An invalid post, a detached fragment or a finishing activity leaves bitmap null,
                // which makes showBitmap close the screen.
                if (shareInfo.isValid() && isAdded() && !AppComponentsHelper.isActivityFinishingOrDestroyed(getActivity())) {
                    String nameLine1 = shareInfo.getNameLine1();
                    String nameLine2 = shareInfo.getNameLine2();
                    String nameLine3 = shareInfo.getNameLine3();
                    ArrayList<String> profileImages = shareInfo.getProfileImages();
                    ArrayList<String> friendsNames = shareInfo.getFriendsNames();
                    SharePostInfo.SharePostType sharePostType = shareInfo.getPostType();

                    switch (sharePostType) {
                        case WITH_FRIENDS:
                            PostSyncFriendsImageGenerator friendsImageGenerator = new PostSyncFriendsImageGenerator(getActivity());
                            friendsImageGenerator.setFriends(friendsNames, profileImages);
                            friendsImageGenerator.setNames(nameLine2, nameLine1);
                            imageGenerator = friendsImageGenerator;
                            break;

                        default:
                            PostSyncNetworkImageGenerator networkImageGenerator = new PostSyncNetworkImageGenerator(getActivity(), getPictureRes(), getNetworkType());
                            networkImageGenerator.setTexts(nameLine2, nameLine3, nameLine1);
                            imageGenerator = networkImageGenerator;
                            break;
                    }
                    try {
                        // An interrupt, such as the one from cancel(true), is swallowed here and
                        // leaves bitmap null.
                        bitmap = imageGenerator.generateImage();
                    } catch (InterruptedException ignore) {
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap shareBitmap) {
            showBitmap(shareBitmap);
        }

        /**
         * A null bitmap closes the screen. A non-null one hides the loading layout, fades the image
         * in and then calls onBitmapShown.
         */
        protected void showBitmap(final Bitmap bitmap) {
            if (bitmap == null) {
                FragmentActivity activity = getActivity();
                // Finishing is skipped when the fragment is detached, where getActivity can return
                // null.
                if (isAdded() && !AppComponentsHelper.isActivityFinishingOrDestroyed(activity)) {
                    activity.finish();
                }
            } else {
                setLoading(false);
                holesImageView.setImageBitmap(bitmap);
                DormeZoAnimationUtils.fadeInView(holesImageView);
                onBitmapShown();
            }
        }
    }

}
