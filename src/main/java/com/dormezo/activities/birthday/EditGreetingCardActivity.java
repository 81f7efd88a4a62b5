/*
 * Lets the user personalize a greeting card: it downloads the card background, fills the card's
 * text templates with names, and lays a movable photo, editable text fields and a hidden watermark
 * over the background, all scaled from card coordinates to the on-screen container. It then
 * renders the result to a JPEG and passes it to a share chooser. onCreateWithAllPermissionsGiven
 * starts GreetingCardLoader. Its onLoadFinished waits for layout, then populateCard builds the
 * views and calls invalidateOptionsMenu so the done item appears. Picking another photo goes
 * through the photo source chooser, then PhotoLoader, then photoLoaderCallbacks. The activity
 * fields photoUri, photoUrl, contactKey and imageRotation are shared by those callbacks and
 * onSaveInstanceState, and viewSwitcher moves between the loader, error and content children.
 */
package com.dormezo.activities.birthday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.lb.multi_touch_placeholder_view.MultiTouchContainer;
import com.lb.multi_touch_placeholder_view.MultiTouchImageView;
import com.dormezo.birthdays.general.enums.GreetingCardCategory;
import com.dormezo.birthdays.helpers.GreetingCardReader;
import com.dormezo.birthdays.helpers.StringHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.AutoResizeEditText;
import com.dormezo.utils.ContextEx;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.ContactImage;
import com.dormezo.utils.images.ImageAccessHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AsyncLoaderBase;
import unnamed.BitmapUtils2;
import unnamed.CollectionUtils;
import unnamed.ConnectivityLiveData;
import unnamed.ContactsPermissionRule;
import unnamed.ContextManager;
import unnamed.DimensionUtils2;
import unnamed.EdgeInsetsKt;
import unnamed.ListUtils;
import unnamed.LoaderCallbacks;
import unnamed.PermissionGroup;
import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers;
import unnamed.SpacingType;
import unnamed.TextUtils3;
import unnamed.ThemeUtils;
import unnamed.ThreadUtils;
import unnamed.ViewExtensionsKt2;

/**
 * The editor screen; once the base activity grants the contacts permission group from
 * getRequiredPermissionsGroups, setup runs in onCreateWithAllPermissionsGiven rather than
 * onCreate.
 */
public class EditGreetingCardActivity extends TrackableBaseActionBarActivity {

    /**
     * Intent extra keys written by putGreetingCardExtras and read back in
     * onCreateWithAllPermissionsGiven; callers must supply all three.
     */
    public static final String EXTRA_GREETING_CARD_CATEGORY = "EXTRA_GREETING_CARD_CATEGORY";
    public static final String EXTRA_GREETING_CARD = "EXTRA_GREETING_CARD";
    public static final String EXTRA_BIRTHDAY_DATA = "EXTRA_BIRTHDAY_DATA";


    /**
     * Bundle keys written in onSaveInstanceState; the first four are read back in
     * onCreateWithAllPermissionsGiven, and the image view state and edit texts are read later in
     * populateCard, once the views exist.
     */
    private static final String SAVED_INSTANCE__IMAGE_PLACEHOLDER_ORIGINAL_ROTATION = "SAVED_INSTANCE__IMAGE_PLACEHOLDER_ORIGINAL_ROTATION";
    private static final String SAVED_INSTANCE__PHOTO_URI = "SAVED_INSTANCE__PHOTO_URI";
    private static final String SAVED_INSTANCE__PHOTO_URL = "SAVED_INSTANCE__PHOTO_URL";
    private static final String SAVED_INSTANCE__CONTACT_KEY = "SAVED_INSTANCE__CONTACT_KEY";
    private static final String SAVED_INSTANCE__MULTI_TOUCH_IMAGEVIEW = "SAVED_INSTANCE__MULTI_TOUCH_IMAGEVIEW";
    private static final String SAVED_INSTANCE__EDIT_TEXTS = "SAVED_INSTANCE__EDIT_TEXTS";
    /**
     * Request codes that onActivityResult switches on to tell the share chooser result from the
     * photo picker result.
     */
    private static final int REQUEST_CODE_SHARING = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;

    /**
     * Static, so each id keeps its value when the activity is recreated in the same process, which
     * lets LoaderManager hand the running or finished loaders back to the new instance.
     */
    public static final int greetingCardLoaderId = AsyncLoaderBase.getNewUniqueLoaderId();
    public static final int photoLoaderId = AsyncLoaderBase.getNewUniqueLoaderId();

    /**
     * Read from the intent; only the BIRTHDAY category gives the shared image a title, and any
     * other category shares with an empty title.
     */
    public GreetingCardCategory category;
    public MultiTouchContainer touchContainer;
    public ViewAnimator viewSwitcher;
    /**
     * Exists only after onCreateOptionsMenu has seen a loaded card bitmap; shareGreetingCard hides
     * it.
     */
    public MenuItem doneMenuItem;
    /**
     * Created anew on every creation but attached to touchContainer only when the card has image
     * placeholders; onSaveInstanceState saves its state either way.
     */
    public MultiTouchImageView movingImageView;
    /**
     * The three photo source fields come from the chooser result and survive recreation;
     * PhotoLoader tries the URL first, then the URI, then the contact key.
     */
    public Uri photoUri;
    public String photoUrl;
    public String contactKey;
    /**
     * The image placeholder's rotation from the card, reapplied after each reset of the photo view
     * so that a reset never leaves it upright.
     */
    public float imageRotation;
    /**
     * Built inside onCreateWithAllPermissionsGiven because it captures values parsed from the
     * intent there; onInternetStateChanged reuses it to restart the card load.
     */
    public LoaderManager.LoaderCallbacks<Void> greetingCardCallbacks;
    /**
     * Stays null until populateCard handles a card that has a watermark; it is invisible while
     * editing and made visible only when the card is rendered for sharing.
     */
    public ImageView watermarkView;

    /**
     * Fills an intent for this activity; the cast to Parcelable picks the Parcelable overload of
     * putExtra, and the category enum goes in as a Serializable, to match getSerializableExtra on
     * the reading side.
     */
    public static void putGreetingCardExtras(@NonNull Intent intent, @NonNull GreetingCardObject greetingCard, @NonNull BirthdayObject birthdayObject, @NonNull GreetingCardCategory category) {
        intent.putExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD, greetingCard);
        intent.putExtra(EditGreetingCardActivity.EXTRA_BIRTHDAY_DATA, (Parcelable) birthdayObject);
        intent.putExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD_CATEGORY, category);
    }

    @Nullable
    @Override
    public EnumSet<PermissionGroup> getRequiredPermissionsGroups() {
        // The permission set comes from ContactsPermissionRule; the loaders in this file need
        // READ_CONTACTS.
        return ContactsPermissionRule.INSTANCE.getRequiredPermissions();
    }

    @UiThread
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // invalidateOptionsMenu at the end of populateCard calls this again, so the menu is
        // cleared first to avoid a second done item.
        menu.clear();

        // getLoader returns null before the loader starts, and getHasResult stays false until it
        // delivers, so the done item is offered only after the card is loaded.
        GreetingCardLoader greetingCardLoader = (GreetingCardLoader) LoaderManager.getInstance(this).<Void>getLoader(greetingCardLoaderId);
        if (greetingCardLoader != null && greetingCardLoader.getHasResult()) {
            Bitmap cardBitmap = GreetingCardLoader.getCardBitmap(greetingCardLoader);
            if (cardBitmap != null) {
                // The loaded card bitmap's size is captured here and used as the render size when
                // sharing, so the output has the card's resolution rather than the screen size.
                final int width = cardBitmap.getWidth();
                final int height = cardBitmap.getHeight();

                doneMenuItem = menu.add(R.string.done);

                // tintMenuItem returns the item it tints, and that return value is kept.
                doneMenuItem = ThreadUtils.tintMenuItem(doneMenuItem,
                        EditGreetingCardActivity.this,
                        R.drawable.ic_action_done,
                        android.R.attr.textColorPrimary);

                doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // The lambda closes over width and height, so a later share still uses the card
                // size that was read when the menu was built.
                DimensionUtils2.setMenuItemClickAction(doneMenuItem, () -> shareGreetingCard(width, height));
            }
        }

        return true;
    }

    @Override
    public boolean isSystemAlertPermissionRequired() {
        // Whether the system overlay permission is needed is also left to ContactsPermissionRule.
        return ContactsPermissionRule.INSTANCE.isOverlayRequired();
    }

    /**
     * Runs when focusStealer's focus changes; when it gains focus it hides the keyboard, keeps the
     * window's soft input hidden, and removes itself, so only the first focus gain does this.
     */
    public final void onFocusChangedHideKeyboard(View focusStealer, View v, boolean hasFocus) {
        if (!hasFocus)
            return;
        DimensionUtils2.hideKeyboard(this, focusStealer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        focusStealer.setOnFocusChangeListener(null);
    }

    //we bind this via code
    public final boolean onContainerTouch(View v, MotionEvent event) {
        // Passes every touch on the container to movingImageView.w and returns its result as the
        // consumed flag, so gestures that start anywhere in the container reach the photo.
        return movingImageView.w(event);
    }

    //we bind this via code
    public final void onInternetStateChanged(Boolean isOnline) {
        // Called by the ConnectivityLiveData observer; going offline only shows a toast, while
        // coming back online retries whichever load has no result.
        if (!isOnline) {
            Toast.makeText(this, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
        } else {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            GreetingCardLoader greetingCardLoader = (GreetingCardLoader) loaderManager.<Void>getLoader(greetingCardLoaderId);
            Bitmap cardBitmap = greetingCardLoader == null ? null : GreetingCardLoader.getCardBitmap(greetingCardLoader);
            // A missing card bitmap means the card load failed or hasn't finished, so the card
            // loader is restarted before the photo is considered.
            if (cardBitmap == null) {
                ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);
                // destroyLoader comes before initLoader because initLoader alone would hand back
                // the existing loader and its empty result instead of loading again.
                loaderManager.destroyLoader(greetingCardLoaderId);
                loaderManager.initLoader(greetingCardLoaderId, null, greetingCardCallbacks);
            } else {
                PhotoLoader photoLoader = (PhotoLoader) loaderManager.<Bitmap>getLoader(photoLoaderId);
                // The photo loader is retried only if one exists and its result is null; when no
                // photo load was ever started, nothing happens.
                if (photoLoader != null && photoLoader.getResult() == null) {
                    ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);
                    loaderManager.destroyLoader(photoLoaderId);
                    loaderManager.initLoader(photoLoaderId, null, photoLoaderCallbacks);
                }
            }
        }
    }

    public final void shareGreetingCard(int cardMaxWidth, int cardMaxHeight) {
        // Runs from the done item with the width and height of the card bitmap that
        // onCreateOptionsMenu read.
        FireBaseAnalytics.INSTANCE.trackBirthdaysSharedGreetingCard();

        // Hidden so the item can't be tapped again while the image is saved and shared.
        doneMenuItem.setVisible(false);

        // Blank ARGB_8888 target of the card's pixel size; renderToBitmap draws the container's
        // content into it.
        Bitmap bitmap = Bitmap.createBitmap(cardMaxWidth, cardMaxHeight, Bitmap.Config.ARGB_8888);

        //show watermark view
        if (watermarkView != null)
            watermarkView.setVisibility(View.VISIBLE);

        //render placeholders and background image
        Bitmap cardBitmap = touchContainer.renderToBitmap(bitmap);

        // Shows the loader while the file is written and the chooser opens.
        ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);

        // Gets the cache file for the shared card; an existing file is deleted and then rewritten
        // below as a JPEG at quality 100.
        File tempFile = ContextManager.saveBitmapToCache(App.INSTANCE, cardBitmap, ContextManager.ShareFileType.GREETING_CARD_TO_SHARE.getFileName());
        if (tempFile.exists())
            tempFile.delete();
        try {
            // try-with-resources closes the stream before the file path goes to the share intent,
            // so the receiving app reads a complete file.
            try (FileOutputStream f = new FileOutputStream(tempFile)) {
                cardBitmap.compress(Bitmap.CompressFormat.JPEG, 100, f);
                f.flush();
            }
            // When no app can take the share intent, a toast explains it and the activity
            // finishes; any exception while writing or sharing also finishes it.
            if (!ContextEx.tryStartActivityForResult(EditGreetingCardActivity.this,
                    ThirdPartyIntentsUtil.prepareIntentToSharePhoto(this, tempFile.getAbsolutePath(),
                            category == GreetingCardCategory.BIRTHDAY ? getString(R.string.greeting_card_shared_title) : "",
                            getString(R.string.greeting_card_shared_body, "sync.me"),
                            getString(R.string.greeting_card_send_chooser_title)), REQUEST_CODE_SHARING)) {
                Toast.makeText(EditGreetingCardActivity.this, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A share result finishes the activity with RESULT_OK no matter which result code the
        // chooser returned.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SHARING: {
                setResult(RESULT_OK);
                finish();
                break;
            }

            case REQUEST_CODE_PICK_PHOTO: {
                // On success the chosen source replaces the stored fields before the photo loader
                // restarts, since photoLoaderCallbacks.onCreateLoader reads them when it builds
                // the new loader.
                if (resultCode == RESULT_OK) {
                    photoUri = data.getData();
                    photoUrl = BirthdayPhotoSourceChooserActivity.getPhotoUrlFromResultIntent(data);
                    contactKey = BirthdayPhotoSourceChooserActivity.getContactKeyFromResultIntent(data);
                    ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);

                    LoaderManager loaderManager = LoaderManager.getInstance(this);
                    // Destroying first drops any earlier photo loader, so initLoader creates a new
                    // one for the new source.
                    loaderManager.destroyLoader(photoLoaderId);
                    loaderManager.initLoader(photoLoaderId, null, photoLoaderCallbacks);
                } else {
                    // When the picker is cancelled, movingImageView.v runs with the application
                    // context, the same call the double-tap handler makes.
                    movingImageView.v(getApplicationContext());
                }
            }
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    public void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        // Assigns the fields from the intent and saved state, builds the loader callbacks, and
        // starts the card load.
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        // Window insets are applied by hand below: the app bar takes the top insets and the view
        // switcher holder the bottom ones, and the tip overlay gets padding on every side.
        EdgeInsetsKt.setEdgeToEdge(this, false);
        setContentView(R.layout.activity_edit_greeting_card);
        List<View> topViews = ListUtils.singletonList(findViewById(R.id.appBarLayout));
        List<View> bottomViews = ListUtils.singletonList(findViewById(R.id.viewSwitcherHolder));
        EdgeInsetsKt.applyInsetsToViewCollections(topViews, bottomViews, SpacingType.Padding, SpacingType.Margin, SpacingType.Padding, SpacingType.Padding);
        EdgeInsetsKt.applyInsetsToContainer(findViewById(R.id.activity_edit_greeting_card__overlayTipView), SpacingType.Padding, SpacingType.Padding, SpacingType.Padding, SpacingType.Padding);

        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false);

        // This view receives focus so that focus leaves the text fields; its listener hides the
        // keyboard on the first focus gain.
        final View focusStealer = findViewById(R.id.focusStealer);
        //hides the keyboard once the focus stealer gets the focus
        focusStealer.setOnFocusChangeListener((v, hasFocus) -> onFocusChangedHideKeyboard(focusStealer, v, hasFocus));

        final View overlayTipView = findViewById(R.id.activity_edit_greeting_card__overlayTipView);
        // The tip overlay appears until the user presses got it once; the dismissal is stored in
        // PrefsStore, so later visits skip it.
        if (PrefsStore.INSTANCE.getHasDismissedEditGreetingCardActivityOverlayTip()) {
            DimensionUtils2.hideView(overlayTipView);
        } else {
            View gotItButton = overlayTipView.findViewById(R.id.activity_edit_greeting_card__tipsOverlay__gotItButton);
            gotItButton.setOnClickListener(v -> {
                DimensionUtils2.hideView(overlayTipView);
                PrefsStore.INSTANCE.setHasDismissedEditGreetingCardActivityOverlayTip(true);
            });

            ((TextView) findViewById(R.id.activity_edit_greeting_card__tip1TextView)).setText(HtmlCompat.fromHtml(getString(R.string.activity_edit_greeting_card__overlay_tip_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.activity_edit_greeting_card__tip2TextView)).setText(HtmlCompat.fromHtml(getString(R.string.activity_edit_greeting_card__overlay_tip), HtmlCompat.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.activity_edit_greeting_card__tip3TextView)).setText(HtmlCompat.fromHtml(getString(R.string.activity_edit_greeting_card__overlay_tip_3), HtmlCompat.FROM_HTML_MODE_LEGACY));

        }

        //set toolbar
        setSupportActionBar(findViewById(R.id.activity_edit_greeting_card__toolbar));
        // Not null here, because setSupportActionBar has just installed the toolbar.
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowHomeEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayUseLogoEnabled(true);


        // On recreation the rotation and photo source come back from the bundle; the rotation
        // defaults to 0 and the others to null if missing.
        if (savedInstanceState != null) {
            imageRotation = savedInstanceState.getFloat(SAVED_INSTANCE__IMAGE_PLACEHOLDER_ORIGINAL_ROTATION, 0f);
            photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? savedInstanceState.getParcelable(SAVED_INSTANCE__PHOTO_URI, Uri.class)
                    : savedInstanceState.getParcelable(SAVED_INSTANCE__PHOTO_URI);
            photoUrl = savedInstanceState.getString(SAVED_INSTANCE__PHOTO_URL);
            contactKey = savedInstanceState.getString(SAVED_INSTANCE__CONTACT_KEY);
        }

        // A new instance is made on each creation; its saved gesture state is restored only in
        // populateCard, after it has been attached and laid out.
        movingImageView = new MultiTouchImageView(this);
        final Intent intent = getIntent();
        final int sdkInt = Build.VERSION.SDK_INT;
        // API 33 and later use the typed getParcelableExtra and getSerializableExtra overloads,
        // and older releases use the untyped ones plus a cast.
        BirthdayObject birthdayObject = sdkInt >= Build.VERSION_CODES.TIRAMISU
                ? intent.getParcelableExtra(EditGreetingCardActivity.EXTRA_BIRTHDAY_DATA, BirthdayObject.class)
                : intent.getParcelableExtra(EditGreetingCardActivity.EXTRA_BIRTHDAY_DATA);
        GreetingCardObject greetingCard = sdkInt >= Build.VERSION_CODES.TIRAMISU
                ? intent.getParcelableExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD, GreetingCardObject.class)
                : intent.getParcelableExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD);
        category = (GreetingCardCategory) (sdkInt >= Build.VERSION_CODES.TIRAMISU
                ? intent.getSerializableExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD_CATEGORY, GreetingCardCategory.class)
                : intent.getSerializableExtra(EditGreetingCardActivity.EXTRA_GREETING_CARD_CATEGORY));
        // GreetingCardReader gives the card URL, the image and text placeholders, and the
        // watermark that populateCard and GreetingCardLoader use.
        GreetingCardReader greetingCardReader = new GreetingCardReader(greetingCard);
        final String greetingCardUrl = greetingCardReader.getGreetingCardUrl();

        viewSwitcher = findViewById(R.id.viewSwitcher);
        // The loader child shows until the card load succeeds or fails.
        ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);

        // These may be null; populateCard skips each null part.
        List<GreetingCardReader.PlaceHolder> imagePlaceHolders = greetingCardReader.getImagePlaceHolders();
        final GreetingCardReader.Watermark watermark = greetingCardReader.getWatermark();
        final List<GreetingCardReader.TextPlaceHolder> textPlaceHolders = greetingCardReader.getTextPlaceHolders();


        touchContainer = findViewById(R.id.container);
        // Routes touches through onContainerTouch to the photo view.
        touchContainer.setOnTouchListener((v, event) -> onContainerTouch(v, event));

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // An anonymous callback object, so that onCreateLoader and populateCard can use the locals
        // parsed above and savedInstanceState.
        greetingCardCallbacks = new LoaderCallbacks<Void>() {

            @SuppressLint("MissingPermission")
            @NonNull
            @Override
            public Loader<Void> onCreateLoader(int id, Bundle args) {
                // The loader gets the card URL, the birthday contact, the text templates and the
                // watermark, and loads all of them in one background pass.
                return new GreetingCardLoader(EditGreetingCardActivity.this, greetingCardUrl, birthdayObject, textPlaceHolders, watermark);
            }

            // Retry for a failed card load: show the loader, then destroy and re-init, so the
            // cached empty result isn't delivered again.
            private void reloadGreetingCard(LoaderManager loaderManager, View view) {
                ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);
                loaderManager.destroyLoader(greetingCardLoaderId);
                loaderManager.initLoader(greetingCardLoaderId, null, greetingCardCallbacks);
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onLoadFinished(@NonNull Loader<Void> loader, Void data) {
                // Results that reach a finishing or unusable activity are dropped.
                if (ActivityUtils.isActivityUnusable(EditGreetingCardActivity.this))
                    return;

                GreetingCardLoader greetingCardLoader = (GreetingCardLoader) loader;
                Bitmap greetingCardBitmap = GreetingCardLoader.getCardBitmap(greetingCardLoader);
                // A null card bitmap means the load failed; the error child appears with a retry
                // button wired to reloadGreetingCard.
                if (greetingCardBitmap == null) {
                    ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.errorContainer);
                    findViewById(R.id.retryButton).setOnClickListener(view -> reloadGreetingCard(loaderManager, view));
                } else {
                    ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.activity_edit_greeting_card__contentView);

                    ImageView background = findViewById(R.id.background);
                    background.setImageBitmap(greetingCardBitmap);

                    // populateCard reads touchContainer's width and height, which are zero before
                    // layout, so it runs only after the container has been laid out.
                    DimensionUtils2.runAfterLayout(touchContainer, () -> populateCard(greetingCardBitmap, imagePlaceHolders, greetingCardLoader, birthdayObject, savedInstanceState, loaderManager, textPlaceHolders, watermark));
                }
            }

            // Double tap resets the photo: v, then u with the view's current size, then the
            // rotation degrees go back to 0 and the placeholder's rotation is restored; returning
            // true consumes the event.
            private boolean onPhotoDoubleTap(View v) {
                movingImageView.v(getApplicationContext());
                movingImageView.u(movingImageView.getWidth(), movingImageView.getHeight());
                movingImageView.setRotationDegrees(0f);
                movingImageView.setRotation(imageRotation);
                return true;
            }

            // Opens the photo source chooser for this birthday with the value 720, and the result
            // comes back under REQUEST_CODE_PICK_PHOTO.
            private void onPhotoClicked(BirthdayObject birthdayObject, View v) {
                FireBaseAnalytics.INSTANCE.trackBirthdaysEditingGreetingCardPhoto();
                Intent intent = new Intent(EditGreetingCardActivity.this, BirthdayPhotoSourceChooserActivity.class);
                BirthdayPhotoSourceChooserActivity.putBirthdayExtras(intent, birthdayObject, 720);
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            }

            // Scales every placeholder rectangle from card coordinates to the container: a
            // rectangle first goes from the 540 grid to the 720 grid, then is scaled by container
            // size over the card bitmap's size, using integer division.
            private void populateCard(Bitmap greetingCardBitmap, List<GreetingCardReader.PlaceHolder> imagePlaceHolders, GreetingCardLoader greetingCardLoader, BirthdayObject birthdayObject, Bundle savedInstanceState, LoaderManager loaderManager, final List<GreetingCardReader.TextPlaceHolder> textPlaceHolders, final GreetingCardReader.Watermark watermark) {
                int originalWidth = greetingCardBitmap.getWidth();
                int originalHeight = greetingCardBitmap.getHeight();

                int newWidth = touchContainer.getWidth();
                int newHeight = touchContainer.getHeight();

                //prepare image placeholder
                if (imagePlaceHolders != null) {
                    // Only the first image placeholder is used; any others are ignored.
                    GreetingCardReader.PlaceHolder imagePlaceHolder = imagePlaceHolders.get(0);
                    Bitmap contactBitmap = GreetingCardLoader.getContactBitmap(greetingCardLoader);
                    // With no contact photo, a generic person icon on the no-contact background
                    // colour appears and gestures are off until a photo is picked.
                    if (contactBitmap == null) {
                        movingImageView.setMovingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_person_white_120dp));
                        movingImageView.setBackgroundColor(ActivityUtils.getColorCompat(EditGreetingCardActivity.this, R.color.no_info_no_contact_background));
                        movingImageView.setEnableGestures(false);
                    } else {
                        movingImageView.setMovingBitmap(contactBitmap);
                        movingImageView.setBackgroundColor(Color.WHITE);
                        movingImageView.setEnableGestures(true);
                    }

                    // For example, a rect left of 270 becomes 360 on the 720 grid; with a 720 px
                    // card bitmap and a 1080 px wide container, the left margin is 1080*360/720 =
                    // 540.
                    int holderLeft = scaleIntToCanvas(imagePlaceHolder.rect.left);
                    int holderTop = scaleIntToCanvas(imagePlaceHolder.rect.top);
                    int holderWidth = scaleIntToCanvas(imagePlaceHolder.rect.right) - holderLeft;
                    int holderHeight = scaleIntToCanvas(imagePlaceHolder.rect.bottom) - holderTop;

                    // For width, with a rect right of 540: it scales to 720, so the holder width
                    // is 720-360 = 360 and the view width is 1080*360/720 = 540; the remainders of
                    // integer division are lost.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((newWidth * holderWidth) / originalWidth, (newHeight * holderHeight) / originalHeight);
                    params.leftMargin = (newWidth * holderLeft) / originalWidth;
                    params.topMargin = (newHeight * holderTop) / originalHeight;

                    View containingView = movingImageView;
                    // Stored so that the reset paths (double tap, new photo) can restore this
                    // rotation after they clear the view's own rotation.
                    imageRotation = imagePlaceHolder.rotation;
                    containingView.setRotation(imagePlaceHolder.rotation);
                    // Inserted at index 0, so it sits before every view added later and draws
                    // beneath the text fields and the watermark.
                    touchContainer.addView(containingView, 0, params);
                    containingView.setOnClickListener(view -> onPhotoClicked(birthdayObject, view));
                    containingView.setClickable(false);
                    movingImageView.setOnDoubleTapListener(view -> onPhotoDoubleTap(view));

                    // The saved pan, zoom and rotation state is restored only now, once the view
                    // is attached with its final layout params.
                    if (savedInstanceState != null) {
                        Parcelable imageViewState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                ? savedInstanceState.getParcelable(SAVED_INSTANCE__MULTI_TOUCH_IMAGEVIEW, Parcelable.class)
                                : savedInstanceState.getParcelable(SAVED_INSTANCE__MULTI_TOUCH_IMAGEVIEW);
                        movingImageView.onRestoreInstanceState(imageViewState);
                    }
                }

                //reattach to an existing photo loader
                if (loaderManager.getLoader(photoLoaderId) != null) {
                    loaderManager.initLoader(photoLoaderId, null, photoLoaderCallbacks);
                }

                //prepare text placeholders
                if (textPlaceHolders != null) {
                    // Saved texts from the bundle override the loader's filled templates by
                    // position; the position is the same index because both lists follow
                    // textPlaceHolders order.
                    List<String> editTexts = GreetingCardLoader.getEditTexts(greetingCardLoader);
                    ArrayList<String> finalSavedInstanceEditTexts = savedInstanceState == null ? null : savedInstanceState.getStringArrayList(SAVED_INSTANCE__EDIT_TEXTS);
                    int index = 0;
                    for (final GreetingCardReader.TextPlaceHolder placeHolder : textPlaceHolders) {
                        AutoResizeEditText editText = new AutoResizeEditText(EditGreetingCardActivity.this);
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus)
                                FireBaseAnalytics.INSTANCE.trackBirthdaysEditingGreetingCardText();
                        });

                        // Font sizes use the 540 grid, so they are scaled to 720, multiplied by
                        // density, and scaled by container height over card height; with font 18,
                        // density 2, container 1440 and card 720 this gives 1440*2*24/720 = 96 px.
                        float textSize = (newHeight * EditGreetingCardActivity.this.getResources().getDisplayMetrics().density * scaleFontSize(placeHolder.fontSize)) / originalHeight;
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        // Auto-resize may shrink the text as far as 8dp, and never to a minimum
                        // larger than the starting size when that is already below 8dp.
                        editText.setMinTextSize(Math.min(textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));

                        editText.setTextColor(placeHolder.textColor);
                        DimensionUtils2.setMaxLinesCompat(editText, placeHolder.maxLines);
                        editText.setMaxLines(placeHolder.maxLines);
                        editText.setFocusableInTouchMode(true);
                        editText.setFocusable(true);
                        editText.setMinLines(1);

                        // Saved text is used only while the saved list has an entry for this
                        // index; past its end the loader's template text applies.
                        if (finalSavedInstanceEditTexts != null && index < finalSavedInstanceEditTexts.size()) {
                            editText.setText(finalSavedInstanceEditTexts.get(index));
                        } else {
                            editText.setText(editTexts.get(index));
                        }
                        // Transparent background so only the text shows over the card image.
                        editText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.transparent, null));
                        // Any alignment other than these three keeps the field's default gravity.
                        switch (placeHolder.textAlign) {
                            case LEFT:
                                editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                break;

                            case RIGHT:
                                editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                break;

                            case CENTER:
                                editText.setGravity(Gravity.CENTER);
                                break;

                            default:
                                break;
                        }

                        // Same two-step scaling as the image placeholder, from the 540 grid to the
                        // 720 grid and then to the container.
                        int holderLeft = scaleIntToCanvas(placeHolder.rect.left);
                        int holderTop = scaleIntToCanvas(placeHolder.rect.top);
                        int holderWidth = scaleIntToCanvas(placeHolder.rect.right) - holderLeft;
                        int holderHeight = scaleIntToCanvas(placeHolder.rect.bottom) - holderTop;

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((newWidth * holderWidth) / originalWidth,
                                (newHeight * holderHeight) / originalHeight);
                        params.leftMargin = (newWidth * holderLeft) / originalWidth;
                        params.topMargin = (newHeight * holderTop) / originalHeight;
                        editText.setLayoutParams(params);
                        // Each text field takes the rotation given by its placeholder.
                        editText.setRotation(placeHolder.rotation);
                        touchContainer.addView(editText);

                        index++;
                    }
                }

                //prepare watermark
                if (watermark != null) {
                    // A new view each time populateCard runs; shareGreetingCard finds it through
                    // the field.
                    watermarkView = new ImageView(EditGreetingCardActivity.this);

                    Bitmap watermarkBitmap = GreetingCardLoader.getWatermarkBitmap(greetingCardLoader);
                    // When the watermark download fails or no URL was given, the bundled logo
                    // drawable is shown instead.
                    if (watermarkBitmap != null)
                        watermarkView.setImageBitmap(GreetingCardLoader.getWatermarkBitmap(greetingCardLoader));
                    else
                        watermarkView.setImageResource(R.drawable.my_picture_logo720x1280);

                    //hidden while editing, shown when sharing
                    watermarkView.setVisibility(View.INVISIBLE);

                    // The watermark rectangle is scaled the same way as the placeholders.
                    int holderLeft = scaleIntToCanvas(watermark.rect.left);
                    int holderTop = scaleIntToCanvas(watermark.rect.top);
                    int holderWidth = scaleIntToCanvas(watermark.rect.right) - holderLeft;
                    int holderHeight = scaleIntToCanvas(watermark.rect.bottom) - holderTop;

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((newWidth * holderWidth) / originalWidth,
                            (newHeight * holderHeight) / originalHeight);
                    params.leftMargin = (newWidth * holderLeft) / originalWidth;
                    params.topMargin = (newHeight * holderTop) / originalHeight;

                    // Added last, so it draws above the photo and text fields.
                    touchContainer.addView(watermarkView, params);
                }

                //refresh menu
                invalidateOptionsMenu();
            }
        };

        // On recreation initLoader returns the existing card loader and redelivers its result, so
        // the card isn't downloaded again.
        loaderManager.initLoader(greetingCardLoaderId, null, greetingCardCallbacks);
        // Tied to this activity's lifecycle; each connectivity change calls
        // onInternetStateChanged.
        new ConnectivityLiveData(this).observe(this, isOnline -> onInternetStateChanged(isOnline));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The texts are gathered in child order, and populateCard reads them back by index in the
        // same order, since the photo view at index 0 isn't an EditText and the watermark comes
        // last.
        super.onSaveInstanceState(outState);
        outState.putFloat(SAVED_INSTANCE__IMAGE_PLACEHOLDER_ORIGINAL_ROTATION, imageRotation);
        outState.putParcelable(SAVED_INSTANCE__PHOTO_URI, photoUri);
        outState.putString(SAVED_INSTANCE__PHOTO_URL, photoUrl);
        outState.putString(SAVED_INSTANCE__CONTACT_KEY, contactKey);

        ArrayList<String> texts = new ArrayList<>();
        // Before populateCard runs the container has no EditText children, so an empty list is
        // saved and the loader's templates are used on restore.
        int numberOfChildren = touchContainer.getChildCount();
        for (int i = 0; i < numberOfChildren; i++) {
            View child = touchContainer.getChildAt(i);
            if (child instanceof EditText)
                texts.add(((EditText) child).getText().toString());
        }

        outState.putStringArrayList(SAVED_INSTANCE__EDIT_TEXTS, texts);
        // Saved even when the photo view was never attached; populateCard reads it back only when
        // there is an image placeholder.
        outState.putParcelable(SAVED_INSTANCE__MULTI_TOUCH_IMAGEVIEW, movingImageView.onSaveInstanceState());
    }

    /**
     * Loads the card, the filled text templates, the contact photo and the watermark in one
     * background pass; the result type is Void and the outputs are kept in fields read through the
     * static getters.
     */
    public static class GreetingCardLoader extends AsyncLoaderBase<Void> {

        public final String cardUrl;
        public final BirthdayObject birthday;
        public final List<GreetingCardReader.TextPlaceHolder> textPlaceHolders;
        public final String watermarkUrl;

        /**
         * One filled template per text placeholder, in placeholder order, which populateCard uses
         * by index.
         */
        public final List<String> editTexts;

        /**
         * These bitmaps stay null when their load fails; the callbacks treat a null card bitmap as
         * an error and a null contact or watermark bitmap as a reason to use a fallback image.
         */
        public Bitmap contactBitmap;
        public Bitmap cardBitmap;
        public Bitmap watermarkBitmap;

        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        public GreetingCardLoader(Context context, String cardUrl, BirthdayObject birthday, List<GreetingCardReader.TextPlaceHolder> textPlaceHolders, GreetingCardReader.Watermark watermark) {
            super(context);
            this.cardUrl = cardUrl;
            this.birthday = birthday;
            this.textPlaceHolders = textPlaceHolders;
            // The capacity is the placeholder count, since exactly one string is added per
            // placeholder.
            this.editTexts = new ArrayList<>(CollectionUtils.sizeOf(textPlaceHolders));
            // Only the URL is kept; it is null when the card has no watermark.
            this.watermarkUrl = watermark == null ? null : watermark.url;
        }

        @Nullable
        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        @WorkerThread
        @Override
        public Void loadInBackground() {

            //prepare text place holders
            if (textPlaceHolders != null) {
                // The sender's names come from the cached current user of the social network
                // manager; when none is cached, both names stay null and templates use their
                // defaults.
                FBCurrentUser currentUser = ((FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK)).getCache().getCurrentUser();
                String selfFirstName = currentUser == null ? null : currentUser.getFirstName();
                // Full names are the first and last names joined with a space.
                String selfFullName = currentUser == null ? null : StringHelper.join(' ', selfFirstName, currentUser.getLastName());

                // The target's names come from the birthday being celebrated.
                String firstName = birthday.getFirstName();
                String fullName = StringHelper.join(' ', birthday.getFirstName(), birthday.getLastName());

                // Each template embeds variables as a key in brackets followed by a default in
                // brackets; for example "Happy birthday [targetUserFirstName][friend]!" becomes
                // "Happy birthday friend!" when the target's first name is null or empty, and uses
                // that first name otherwise.
                for (GreetingCardReader.TextPlaceHolder placeHolder : textPlaceHolders) {
                    String title = placeHolder.title;

                    StringBuilder sb = new StringBuilder();
                    int titleLength = title.length();
                    int i = 0;
                    while (i < titleLength) {
                        char currentChar = title.charAt(i);
                        //check if is the beginning of an embedded variable
                        if (currentChar == '[') {
                            //get the variable key
                            int endOfKeyIndex = title.indexOf(']', i);
                            // The key is the text between this '[' and the next ']'.
                            String key = title.substring(i + 1, endOfKeyIndex);

                            //get the default value
                            int defaultValueStartIndex = title.indexOf('[', endOfKeyIndex + 1) + 1;
                            int defaultValueEndIndex = title.indexOf(']', defaultValueStartIndex);
                            String defaultValue = title.substring(defaultValueStartIndex, defaultValueEndIndex);

                            //append variable value
                            switch (key) {
                                // Each known key uses its name when it is present, and the default
                                // when it is null or empty.
                                case "selfUserFirstName":
                                    sb.append(TextUtils3.isNullOrEmptyLegacy(selfFirstName) ? defaultValue : selfFirstName);
                                    break;

                                case "self":
                                    sb.append(TextUtils3.isNullOrEmptyLegacy(selfFullName) ? defaultValue : selfFullName);
                                    break;

                                case "targetUserFirstName":
                                    sb.append(TextUtils3.isNullOrEmptyLegacy(firstName) ? defaultValue : firstName);
                                    break;

                                case "targetUserName":
                                    sb.append(TextUtils3.isNullOrEmptyLegacy(fullName) ? defaultValue : fullName);
                                    break;

                                // An unknown key writes one space in place of the variable, and
                                // its default is dropped.
                                default:
                                    sb.append(" ");
                                    break;
                            }

                            //continue after the closing bracket of the default value
                            i = defaultValueEndIndex + 1;
                        } else { //no embedded variable so just append character
                            // Ordinary characters are copied unchanged.
                            sb.append(currentChar);
                            i++;
                        }
                    }
                    String finalTemplate = sb.toString();
                    // The filled text is kept at the same index as its placeholder.
                    editTexts.add(finalTemplate);
                }
            }

            //load contact's big photo
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // The contact's large photo is requested at the screen width on both sides, using the
            // contact key and the photo URL from the birthday.
            contactBitmap = ContactImage.INSTANCE.getPrimaryProfileImage(birthday.getContactKey(), birthday.getBigPhotoUrl(), 0, screenWidth, screenWidth, false, true);

            //load card bitmap
            cardBitmap = ImageAccessHelper.INSTANCE.getBitmap(cardUrl, 720, 720, true, true, true, false);

            //load watermark bitmap
            watermarkBitmap = ImageAccessHelper.INSTANCE.getBitmap(watermarkUrl, 720, 720, true, true, true, false);

            // Nothing is returned, since callers read the loaded values through the static
            // getters.
            return null;
        }

        /**
         * Static accessors that the callbacks use to read the fields of the loader returned by
         * LoaderManager.
         */
        public static Bitmap getContactBitmap(GreetingCardLoader loader) {
            return loader.contactBitmap;
        }

        public static List<String> getEditTexts(GreetingCardLoader loader) {
            return loader.editTexts;
        }

        public static Bitmap getCardBitmap(GreetingCardLoader loader) {
            return loader.cardBitmap;
        }

        public static Bitmap getWatermarkBitmap(GreetingCardLoader loader) {
            return loader.watermarkBitmap;
        }

        /**
         * photoLoaderCallbacks writes the picked photo in here, so a later populateCard after
         * recreation shows that photo instead of the contact's original one.
         */
        public static void setContactBitmap(GreetingCardLoader loader, Bitmap bitmap) {
            loader.contactBitmap = bitmap;
        }
    }

    /**
     * Loads a replacement photo from the chooser's result by trying each source in order until one
     * gives a bitmap.
     */
    public static class PhotoLoader extends AsyncLoaderBase<Bitmap> {

        public final String photoUrl;
        public final Uri photoUri;
        public final String contactKey;

        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        public PhotoLoader(Context context, Uri photoUri, String photoUrl, String contactKey) {
            super(context);
            this.photoUri = photoUri;
            this.photoUrl = photoUrl;
            this.contactKey = contactKey;
        }

        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        @WorkerThread
        @Override
        public Bitmap loadInBackground() {
            Bitmap bitmap = null;
            // Every source is requested at the screen width on both sides.
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

            if (photoUrl != null) {
                // The URL source comes first.
                bitmap = ImageAccessHelper.INSTANCE.getBitmap(photoUrl, screenWidth, screenWidth, true, true, true, true);
            }

            // The content URI is tried only when there is no URL or its load failed, and the image
            // is fitted into the requested size.
            if (photoUri != null && bitmap == null)
                bitmap = ImageAccessHelper.INSTANCE.getBitmapFromUri(getContext(), photoUri, screenWidth, screenWidth, true, true, true, BitmapUtils2.ScaleMode.FIT);

            // The contact's profile image is the last fallback; with all three sources null or
            // failing, null is returned and the callbacks show the error child.
            if (contactKey != null && bitmap == null)
                bitmap = ContactImage.INSTANCE.getPrimaryProfileImage(contactKey, null, 0, screenWidth, screenWidth, false, true);
            return bitmap;
        }
    }

    /**
     * A field initializer, so it exists before onCreateWithAllPermissionsGiven; onCreateLoader
     * reads photoUri, photoUrl and contactKey when the loader is built.
     */
    public final LoaderManager.LoaderCallbacks<Bitmap> photoLoaderCallbacks = new LoaderCallbacks<Bitmap>() {
        @SuppressLint("MissingPermission")
        @NonNull
        @Override
        public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
            return new PhotoLoader(EditGreetingCardActivity.this, photoUri, photoUrl, contactKey);
        }

        // Retry for a failed photo load: destroy and re-init, so a new loader reads the current
        // source fields.
        private void retryLoad(LoaderManager loaderManager, View view) {
            ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.loaderContainer);
            loaderManager.destroyLoader(photoLoaderId);
            loaderManager.initLoader(photoLoaderId, null, photoLoaderCallbacks);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Bitmap> loader, Bitmap bitmap) {
            if (ActivityUtils.isActivityUnusable(EditGreetingCardActivity.this))
                return;

            LoaderManager loaderManager = LoaderManager.getInstance(EditGreetingCardActivity.this);

            // A null bitmap means every source failed; the error child appears with a retry button
            // wired to retryLoad.
            if (bitmap == null) {
                ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.errorContainer);
                findViewById(R.id.retryButton).setOnClickListener(view -> retryLoad(loaderManager, view));
            } else {
                ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.activity_edit_greeting_card__contentView);

                movingImageView.setMovingBitmap(bitmap);

                // When the card loader has delivered, the photo moves into it and the photo loader
                // is destroyed, so populateCard after recreation shows this photo and finds no
                // photo loader to reattach.
                GreetingCardLoader greetingCardLoader = (GreetingCardLoader) loaderManager.<Void>getLoader(greetingCardLoaderId);
                if (greetingCardLoader != null && greetingCardLoader.getHasResult()) {
                    GreetingCardLoader.setContactBitmap(greetingCardLoader, bitmap);
                    loaderManager.destroyLoader(photoLoaderId);
                }
                // A real photo gets a white background and gestures on, followed by the same reset
                // sequence as a double tap, which reapplies the placeholder rotation.
                movingImageView.setBackgroundColor(Color.WHITE);
                movingImageView.setEnableGestures(true);
                movingImageView.v(getApplicationContext());
                movingImageView.u(movingImageView.getWidth(), movingImageView.getHeight());
                movingImageView.setRotationDegrees(0f);
                movingImageView.setRotation(imageRotation);
            }
        }
    };

    //converts a size given for a 540px card to the 720px card
    public static float scaleFloatToCanvas(float originalCardSize) {
        // Multiplies by 720/540, or 4/3; for example a size of 18 becomes 24.
        return originalCardSize * 720f / 540f;
    }

    private static float scaleFontSize(float originalCardSize) {
        // Font sizes use the same 540 to 720 scale as positions.
        return scaleFloatToCanvas(originalCardSize);
    }

    //converts a size given for a 540px card to the 720px card
    public static int scaleIntToCanvas(int originalCardSize) {
        // Integer form of the same scale, truncated; for example 100 becomes 72000/540 = 133.
        return originalCardSize * 720 / 540;
    }

    public static Rect scaleRectToCanvas(Rect originalCardRect) {
        // Each edge is scaled on its own, so the width and height of the result come from two
        // truncated values rather than from scaling the size.
        return new Rect(scaleIntToCanvas(originalCardRect.left), scaleIntToCanvas(originalCardRect.top), scaleIntToCanvas(originalCardRect.right), scaleIntToCanvas(originalCardRect.bottom));
    }
}
