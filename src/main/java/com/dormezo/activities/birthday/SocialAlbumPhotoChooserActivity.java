/*
 * Shows the photos of one album, passed in the launching intent, and returns the URL of the photo
 * the user picks. A caller fills the intent with putAlbumExtras and reads the result with
 * getPhotoUrl. onCreateWithAllPermissionsGiven checks the album and puts a PhotosFragment, set up
 * with the album id and a target photo size, straight into the content area. The fragment reports
 * the pick through onPhotoUrlChosen, which ends the activity with RESULT_OK. Between onStart and
 * onStop a connectivity listener shows a toast whenever the connection drops.
 */
package com.dormezo.activities.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.dormezo.activities.birthday.social_photo_chooser.PhotoUrlListener;
import com.dormezo.activities.birthday.social_photo_chooser.PhotosFragment;
import com.dormezo.general.events.ConnectivityChangedEvent;
import com.dormezo.general.events.EventType;
import com.dormezo.sn_managers.fb.responses.custom.FBAlbumMetaData;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.events.EventHandler;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import unnamed.EventBase;

/**
 * An activity to lists photos of a given album, and let the user to choose a photo for callback
 *
 * Requires to get an album to work on
 */
public class SocialAlbumPhotoChooserActivity extends TrackableBaseActionBarActivity implements PhotoUrlListener {

    /**
     * Kept in a field so the same instance registered in onStart can be unregistered in
     * onStop.
     */
    private final EventHandler.EventListener connectivityListener = (EventBase event) -> onConnectivityChanged(event);

    /**
     * Runs for each CONNECTIVITY_CHANGE event while the activity is started, and casts the event
     * to ConnectivityChangedEvent. Only a loss of connection shows a toast; getting it back does
     * nothing.
     */
    private void onConnectivityChanged(EventBase event) {
        boolean gotConnectivity = ((ConnectivityChangedEvent) event).isConnected();

        if (!gotConnectivity)
            Toast.makeText(SocialAlbumPhotoChooserActivity.this, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        // If the album is missing or its id is empty, the activity finishes before any UI is
        // built. No result is set, so the caller gets the default RESULT_CANCELED.
        FBAlbumMetaData album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        String albumId = album == null ? null : album.getId();
        if (album == null || TextUtils.isEmpty(albumId)) {
            finish();
            return;
        }

        //improve look
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(album.getName());

        // With no size extra, the default is the larger screen side. For example, a 1080x1920
        // screen gives 1920.
        int photoSize = getIntent().getIntExtra(EXTRA_TARGET_PHOTO_SIZE_TO_GET,
                Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

        // The fragment gets the album id and size before the commit. It replaces whatever is in
        // android.R.id.content, so no layout is inflated for this activity.
        PhotosFragment photosFragment = new PhotosFragment();
        photosFragment.setAlbumId(albumId);
        photosFragment.setPhotoSize(photoSize);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, photosFragment, PhotosFragment.TAG)
                .commit();
    }

    /**
     * Caller-side helper that writes the two extras onCreate reads. The album is cast to
     * Parcelable to match getParcelableExtra on the reading side.
     */
    public static void putAlbumExtras(Intent intent, FBAlbumMetaData album, int targetPhotoSize) {
        intent.putExtra(EXTRA_ALBUM, (Parcelable) album);
        intent.putExtra(EXTRA_TARGET_PHOTO_SIZE_TO_GET, targetPhotoSize);
    }

    /**
     * Meant for the result intent given to the caller's onActivityResult. Returns null when the
     * extra is absent.
     */
    public static String getPhotoUrl(Intent intent) {
        return intent.getStringExtra(EXTRA_PHOTO_URL);
    }

    /**
     * Private keys, so callers go through putAlbumExtras and getPhotoUrl instead of the raw
     * strings.
     */
    private static final String EXTRA_ALBUM = "EXTRA_ALBUM";
    private static final String EXTRA_TARGET_PHOTO_SIZE_TO_GET = "EXTRA_TARGET_PHOTO_SIZE_TO_GET";
    private static final String EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL";

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so toasts appear only while the
        // activity is visible.
        EventHandler.INSTANCE.register(connectivityListener, EventType.CONNECTIVITY_CHANGE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventHandler.INSTANCE.unregisterFromAll(connectivityListener);
    }

    /**
     * Called through PhotoUrlListener when a photo is picked. It sends the URL back under
     * EXTRA_PHOTO_URL and finishes, which hands control to the caller's onActivityResult.
     */
    @Override
    public void onPhotoUrlChosen(String photoUrl) {
        Intent res = new Intent();
        res.putExtra(EXTRA_PHOTO_URL, photoUrl);

        setResult(Activity.RESULT_OK, res);
        finish();
    }
}
