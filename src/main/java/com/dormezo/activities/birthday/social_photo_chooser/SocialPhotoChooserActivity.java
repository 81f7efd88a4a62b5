/*
 * Lets the user pick a social photo from two tabs, photos and albums, and returns the photo's URL
 * to the caller. The photos tab reports a pick directly through onPhotoUrlChosen. The albums tab
 * calls openAlbum, which starts SocialAlbumPhotoChooserActivity for a result; a successful result
 * is passed back up unchanged. The two page fragments are kept in fields that the pager adapter
 * returns and adopts. onSaveInstanceState stores each fragment's state under its TAG, plus the
 * current tab, and onCreate feeds these back and re-selects the tab through a posted call. The
 * target photo size comes from the intent and goes to both the photos page and the album activity.
 */
package com.dormezo.activities.birthday.social_photo_chooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormezo.activities.birthday.SocialAlbumPhotoChooserActivity;
import com.google.android.material.tabs.TabLayout;
import com.dormezo.general.events.ConnectivityChangedEvent;
import com.dormezo.general.events.EventType;
import com.dormezo.sn_managers.fb.responses.custom.FBAlbumMetaData;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.events.EventHandler;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import unnamed.EventBase;

/**
 * An activity to let the user choose a social photo from albums and photo, and return its URL to
 * his caller
 */
public class SocialPhotoChooserActivity extends TrackableBaseActionBarActivity implements AlbumSelectionListener, PhotoUrlListener {

    /**
     * Kept in a field so the same instance registered in onStart can be unregistered in
     * onStop.
     */
    private final EventHandler.EventListener connectivityListener = (EventBase event) -> onConnectivityChanged(event);

    /**
     * Same pattern as the album chooser: only a lost connection shows a long toast, and the cast
     * assumes the registration delivers ConnectivityChangedEvent.
     */
    private void onConnectivityChanged(EventBase event) {
        boolean gotConnectivity = ((ConnectivityChangedEvent) event).isConnected();

        if (!gotConnectivity)
            Toast.makeText(SocialPhotoChooserActivity.this, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Read once in onCreate. Used by the photos page and passed on in openAlbum.
     */
    private int photoSize;

    private ViewPager viewPager;

    /**
     * Starts as a separate empty bundle, so tab positions written before the first save are not
     * persisted. onSaveInstanceState replaces it with outState.
     */
    private Bundle stateBundle = new Bundle();

    /**
     * Created eagerly so the adapter always has an instance to return. On restore both are
     * replaced by the instances the pager shows, fed their saved state.
     */
    private PhotosFragment photosFragment = new PhotosFragment();
    private AlbumsFragment albumsFragment = new AlbumsFragment();

    /**
     * -1 means no tab to restore, and the posted re-selection is skipped.
     */
    private int lastItemShown = -1;

    public Bundle getStateBundle() {
        return stateBundle;
    }

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        setContentView(R.layout.activity_social_photo_chooser);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_social_photo_chooser__toolbar));

        //improve look
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        // For example, saving while the albums tab is current stores 1, and the restored pager is
        // moved back to it.
        lastItemShown = savedInstanceState != null ? savedInstanceState.getInt(LAST_ITEM_SHOWN_STATE, -1) : -1;
        actionBar.setElevation(0);
        // Same default as the album chooser: the larger screen side.
        photoSize = getIntent().getIntExtra(EXTRA_TARGET_PHOTO_SIZE_TO_GET,
                Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

        viewPager = findViewById(R.id.pager);

        //restore states
        if (savedInstanceState != null) {
            // Fresh instances receive the bundles that onSaveInstanceState stored under each
            // fragment's TAG.
            photosFragment = new PhotosFragment();
            photosFragment.restoreState(savedInstanceState.getBundle(PhotosFragment.TAG));

            albumsFragment = new AlbumsFragment();
            albumsFragment.restoreState(savedInstanceState.getBundle(AlbumsFragment.TAG));
        }

        // Set after any restore; a page that the fragment manager restored itself gets the size
        // in instantiateItem.
        photosFragment.setPhotoSize(photoSize);
        // FragmentStatePagerAdapter calls getItem only for pages the fragment manager has no saved
        // instance of.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is photos and 1 is albums, matching getCount of 2. Any other position
                // throws.
                switch (position) {
                    case 0:
                        return photosFragment;
                    case 1:
                        return albumsFragment;
                    default:
                        throw new RuntimeException("tried to reach a page that doesn't exist");
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // The fragment manager may hand back a page it restored itself instead of calling getItem.
                if (item instanceof PhotosFragment && item != photosFragment) {
                    // The restored instance is adopted so that later saves act on the page
                    // actually shown. Saved state and photo size are applied again because getItem
                    // never handed this instance over.
                    photosFragment = (PhotosFragment) item;
                    if (savedInstanceState != null)
                        photosFragment.restoreState(savedInstanceState.getBundle(PhotosFragment.TAG));
                    photosFragment.setPhotoSize(photoSize);
                } else if (item instanceof AlbumsFragment && item != albumsFragment) {
                    albumsFragment = (AlbumsFragment) item;
                    if (savedInstanceState != null)
                        albumsFragment.restoreState(savedInstanceState.getBundle(AlbumsFragment.TAG));
                }
                return item;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // The pager calls this repeatedly as it settles, and each call records the current
                // position.
                super.setPrimaryItem(container, position, object);

                // This only reaches saved state after onSaveInstanceState has swapped stateBundle
                // for outState.
                getStateBundle().putInt(LAST_ITEM_SHOWN_STATE, position);
            }

            // TabLayout reads these titles through setupWithViewPager.
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.activity_social_photo_chooser__photos_title);
                    case 1:
                        return getString(R.string.activity_social_photo_chooser__albums_title);
                    default:
                        throw new RuntimeException("tried to reach a page that doesn't exist");
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        ((TabLayout) findViewById(R.id.viewPagerSlidingTabsStrip)).setupWithViewPager(viewPager);

        //show the last item shown in the state if existed
        if (lastItemShown >= 0)
            new Handler().post(this::showLastItem);
    }

    /**
     * show the last item shown in the activity
     */
    private void showLastItem() {
        // Runs from the message posted in onCreate, after onCreate has returned and the adapter
        // and tabs are in place.
        viewPager.setCurrentItem(lastItemShown);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventHandler.INSTANCE.register(connectivityListener, EventType.CONNECTIVITY_CHANGE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventHandler.INSTANCE.unregisterFromAll(connectivityListener);
    }

    private static final String LAST_ITEM_SHOWN_STATE = "LAST_ITEM_SHOWN_STATE";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Assigned first so that setPrimaryItem writes during or after this save land in outState.
        stateBundle = outState;

        // The super call saves the fragment manager state, which includes the pager's restored
        // pages.
        super.onSaveInstanceState(outState);

        // Each fragment writes into its own bundle under its TAG. Before that,
        // StateHolder.setConfigChanging puts the result of isChangingConfigurations() into the
        // bundle.
        if (photosFragment != null) {
            Bundle photosState = new Bundle();
            StateHolder.setConfigChanging(photosState, isChangingConfigurations());
            photosFragment.onSaveInstanceState(photosState);
            outState.putBundle(PhotosFragment.TAG, photosState);
        }
        if (albumsFragment != null) {
            Bundle albumsState = new Bundle();
            StateHolder.setConfigChanging(albumsState, isChangingConfigurations());
            albumsFragment.onSaveInstanceState(albumsState);
            outState.putBundle(AlbumsFragment.TAG, albumsState);
        }

        // The last write, so the current tab is in outState even if setPrimaryItem has not run
        // since the swap.
        getStateBundle().putInt(LAST_ITEM_SHOWN_STATE, viewPager.getCurrentItem());
    }

    /**
     * To put photo size extra in a given intent
     */
    public static void putPhotoSizeExtra(Intent intent, int photoSize) {
        // Without this extra, onCreate falls back to the larger screen side.
        intent.putExtra(EXTRA_TARGET_PHOTO_SIZE_TO_GET, photoSize);
    }

    /**
     * gets photo url from a given intent
     */
    public static String getPhotoUrl(Intent resultIntent) {
        // Returns null when the extra is absent.
        return resultIntent.getStringExtra(EXTRA_PHOTO_URL);
    }

    private static final String EXTRA_TARGET_PHOTO_SIZE_TO_GET = "EXTRA_TARGET_PHOTO_SIZE_TO_GET";
    private static final String EXTRA_PHOTO_URL = "EXTRA_PHOTO_URL";

    @Override
    public void openAlbum(FBAlbumMetaData album) {
        //open album to choose photo from
        Intent intent = new Intent(this, SocialAlbumPhotoChooserActivity.class);

        //put params
        SocialAlbumPhotoChooserActivity.putAlbumExtras(intent, album, photoSize);

        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful album pick is passed on. A cancel leaves this chooser open on its
        // tabs.
        if (requestCode == 1) {
            //user returned from photo choosing, return to parent
            if (resultCode == Activity.RESULT_OK) {
                // The URL is read with the album activity's helper and wrapped again under this
                // class's key, so callers use this class's getPhotoUrl.
                String photoUrl = SocialAlbumPhotoChooserActivity.getPhotoUrl(data);
                Intent res = new Intent();
                res.putExtra(EXTRA_PHOTO_URL, photoUrl);
                setResult(Activity.RESULT_OK, res);
                finish();
            }
        }
    }

    @Override
    public void onPhotoUrlChosen(String photoUrl) {
        // Direct pick from the photos tab. It returns the same kind of result as an album pick.
        Intent res = new Intent();
        res.putExtra(EXTRA_PHOTO_URL, photoUrl);

        setResult(Activity.RESULT_OK, res);
        finish();
    }
}
