/*
 * Builds one row that shows a social network suggestion for a device contact, with the suggested
 * name, the network icon, a check mark and a circular photo. Tapping the row wrapper goes to the
 * group controller, which decides the checked state and calls setChecked back on the affected
 * rows. Tapping the photo opens the suggestion's profile on its network. The photo is taken from
 * the image cache when present; otherwise a placeholder is shown and a download task replaces it,
 * notifying the images-loaded listener. removeTasks cancels that download.
 */
package com.dormezo.activities.sync.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormezo.activities.sync.fragment.ContactMatcherFragment;
import com.dormezo.activities.sync.matching.NetworkSuggestionsGroupController;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.helpers.SocialNetworkLauncher;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmeapp.R;
import unnamed.SocialNetworkTypeBase;
import com.dormezo.syncmecore.ui.ImageFadeHelper;
import com.dormezo.tools.ui.customViews.CheckableRelativeLayout;
import com.dormezo.ui.CircularContactView;
import com.dormezo.ui.utils.DormeZoCheckableImageView;
import com.dormezo.ui.utils.ImageDownloadTask;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ImageAccessHelper;

/**
 * This class is responsible for displaying suggestions (such as suggested contact friend) which syncMEs system found for this contact.
 */
@SuppressWarnings("JavaDoc")
public class DormeZoSocialNetworkSuggestionView extends CheckableRelativeLayout {

    private final DormeZoCheckableImageView                                    mCheckbox;
    private final CircularContactView mImage;
    /**
     * Assigned by NetworkSuggestionsGroupController.addViewToGroup; while it is still null, taps
     * on the row are ignored.
     */
    private NetworkSuggestionsGroupController                                 mGroupController;
    /**
     * Holds the cached or downloaded photo, and stays null while a download is pending or after it
     * returns nothing.
     */
    private Bitmap                                                            mImageBitmap;
    /**
     * Created only when the cache misses, so removeTasks has nothing to cancel for rows whose
     * photo came from the cache.
     */
    private ImageDownloadTask                                                 mDownloadImageTask;
    private final SocialNetwork                                               mNetworkEntity;
    private final SocialNetworkType                                           mNetworkType;
    private final ContactMatcherFragment.INetworkFriendsImagesFinishedLoadingListener mNetworkFriendsImagesFinishedLoadingListener;

    public DormeZoSocialNetworkSuggestionView(Context context, SyncDeviceContact syncDeviceContact, SocialNetwork networkEntity,
                                             ContactMatcherFragment.INetworkFriendsImagesFinishedLoadingListener networkFriendsImagesFinishedLoadingListener) {
        super(context);

        mNetworkEntity = networkEntity;
        mNetworkFriendsImagesFinishedLoadingListener = networkFriendsImagesFinishedLoadingListener;

        mNetworkType = mNetworkEntity.getType();

        LayoutInflater.from(getContext()).inflate(R.layout.fragment_contact_matcher__listview_item_old, this);

        TextView nameText = findViewById(R.id.fragment_contact_matcher__listview_item__friendNameTextView);
        ImageView networkImage = findViewById(R.id.fragment_contact_matcher__listview_item__networkIconImage);
        mCheckbox = findViewById(R.id.fragment_contact_matcher__listview_item__isMatchView);
        mImage = findViewById(R.id.fragment_contact_matcher__listview_item__friendPhotoImageView);

        nameText.setText(mNetworkEntity.getFullName());
        networkImage.setImageResource(mNetworkType.socialNetworkResources.getSmallContactMatcherFragmentSideSocialNetworkResId());

        // The row does not toggle its own mark; the controller keeps at most one checked row per
        // network type, unchecking the previous active row and checking or unchecking this one
        // through setChecked.
        findViewById(R.id.fragment_contact_matcher__listview_item__Wrapper).setOnClickListener(v -> {
            if (mGroupController != null)
                mGroupController.onCheckBoxPressed(DormeZoSocialNetworkSuggestionView.this);
        });

        mImage.setOnClickListener(v -> {
            SocialNetworkTypeBase socialNetworkTypeBase = mNetworkEntity.getType().socialNetworkTypeBase;
            // The context is cast to Activity, so this tap needs the view to have been built with
            // an Activity context.
            SocialNetworkLauncher.openProfile((Activity)getContext(), socialNetworkTypeBase, mNetworkEntity);
        });

        mImageBitmap = ImageAccessHelper.INSTANCE.getBitmapFromCache(mNetworkEntity.getThumbnail());
        if (mImageBitmap != null)
            setImageBitmap(mImageBitmap);
        else {
            // Placeholder icon on a background color chosen from the contact's phone number and
            // key and the suggestion's thumbnail and name; it stays until the download delivers a
            // bitmap.
            mImage.setImageResource(R.drawable.ic_identity_white, CircularImageLoader.getBackgroundColorToUse(syncDeviceContact.getContactPhoneNumber(),syncDeviceContact.getContactKey(),
                    mNetworkEntity.getThumbnail(), mNetworkEntity.getFullName()));
            downloadImage();
        }
    }

    private void downloadImage() {
        mDownloadImageTask = new ImageDownloadTask(mNetworkEntity.getThumbnail()) {
            @Override
            public void onPostExecute(Bitmap resultBitmap) {
                // A null result keeps the placeholder and sends no notification.
                if (resultBitmap != null) {
                    // The listener fires once for each row whose photo downloads, before that
                    // bitmap is shown and faded in.
                    if (mNetworkFriendsImagesFinishedLoadingListener != null)
                        mNetworkFriendsImagesFinishedLoadingListener.onNetworkFriendsImagesFinishedLoading();

                    mImageBitmap = resultBitmap;
                    setImageBitmap(resultBitmap);
                    ImageFadeHelper.fadeIn(mImage);
                }
            }
        };
        mDownloadImageTask.execute();
    }

    private void setImageBitmap(Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    public SocialNetwork getNetworkEntity() {
        return mNetworkEntity;
    }

    public SocialNetworkType getNetworkType() {

        return mNetworkType;
    }

    public Bitmap getProfileImageBitmap() {
        return mImageBitmap;
    }

    /**
     * Cancels with interruption allowed; NetworkSuggestionsGroupController.removeTasks calls this
     * only for the group's active row.
     */
    public void removeTasks() {

        if (mDownloadImageTask != null)
            mDownloadImageTask.cancel(true);
    }

    /**
     * super.setChecked is not called, so only the inner check image changes here.
     */
    @Override
    public void setChecked(boolean checked) {
        mCheckbox.setChecked(checked);
    }

    public void setGroupController(NetworkSuggestionsGroupController groupController) {
        mGroupController = groupController;
    }
}
