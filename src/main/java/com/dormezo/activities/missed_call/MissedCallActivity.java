/*
 * Shows a missed-call screen for the contact passed in the "extra_ice_contact" extra, and closes
 * at once if that extra is absent. The screen has a header with the name, the formatted number, a
 * photo and a call time that refreshes every minute, a horizontal row of ways to reply (text app,
 * installed messaging apps, social profiles), a remind-me-later action, an upgrade button and an
 * optional ad. MissedCallLoader gathers all data off the main thread, and onLoadFinished hands it
 * to bindContent, slides the bottom sheet in, fades the overlay and then tries to attach the ad.
 * The overridden finish plays the reverse animation once, guarded by the finishing flag. Event-bus
 * listeners close the screen on a call event and reopen it on a premium event. Rows whose icons
 * fail to load are gathered in pendingRemovalNetworks and dropped after layout by
 * MissedCallLayoutManager.
 */
package com.dormezo.activities.missed_call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ContactCache;
import unnamed.CrashlyticsHelper.AppEvent;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dormezo.activities.ShowDialogActivity;
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer;
import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.in_app_billing.InAppBillingActivity;
import com.dormezo.activities.settings.SettingsActivity;
import com.dormezo.ads.BaseAdViewWrapper;
import com.dormezo.ads.AfterCallAdManager;
import com.dormezo.caller_id.EventTypes;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.caller_id.ice.ICEContactStateHandler;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.general.enums.PrePurchaseScreen;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.helpers.PhoneNumberHelper;
import com.dormezo.helpers.SocialNetworkLauncher;
import com.dormezo.in_app_billing.PremiumFeatures;
import com.dormezo.db.DBProvider;
import com.dormezo.db.remind_me_later.RemindMeLaterDTO;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmeapp.flow.FlowLogger;
import unnamed.CallerIdModule;
import unnamed.CallLogReader;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import unnamed.AsyncLoaderBase;
import unnamed.EventBase;
import unnamed.EventBus;
import unnamed.LoaderCallbacks;
import unnamed.PermissionGroup;
import unnamed.SocialNetworkTypeBase;
import com.dormezo.syncmecore.log.ExceptionLogger;
import com.dormezo.syncmecore.ui.ImageFadeHelper;
import unnamed.ActivityUtils;
import com.dormezo.syncmecore.utils.IntentUtils;
import com.dormezo.syncmecore.utils.PackageUtils;
import com.dormezo.syncmecore.utils.ViewUtils;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.PendingIntentUtil;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.date_generator.DateNameGenerator;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdNetworksRequest;
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork;
import unnamed.EntryPointAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MissedCallActivity extends TrackableBaseActionBarActivity {
    /**
     * The loader walks this array in order and appends each usable item after the text-message
     * item, so this order is the order of the row on screen.
     */
    private static final MissedCallNetwork[] SUPPORTED_NETWORKS = new MissedCallNetwork[]{
            MissedCallNetwork.WHATSAPP,
            MissedCallNetwork.FACEBOOK_MESSENGER,
            MissedCallNetwork.VIBER,
            MissedCallNetwork.SKYPE,
            MissedCallNetwork.FACEBOOK,
            MissedCallNetwork.VK,
            MissedCallNetwork.INSTAGRAM,
            MissedCallNetwork.TWITTER,
            MissedCallNetwork.LINKEDIN,
            MissedCallNetwork.GOOGLE_PLUS
    };

    /**
     * Fetched once when the class is initialized, so a recreated activity passes the same id to
     * initLoader and LoaderManager reattaches the existing loader instead of loading again.
     */
    private static final int LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

    private android.view.View headerContainer;
    private android.view.ViewGroup adContainer;
    private BaseAdViewWrapper adWrapper;
    /**
     * Set to true once an ad view has been added to adContainer. The overlay animation's end
     * handler reads it so it does not call handleAd a second time.
     */
    private boolean adLoaded;
    /**
     * Filled by the onResume background task through a phone lookup. The network click handler
     * also looks it up by contact key if it is still null.
     */
    private com.dormezo.sync.sync_model.SyncDeviceContact deviceContact;
    private com.dormezo.caller_id.ICEContact contact;
    private android.animation.ValueAnimator gradientAnimator;
    private android.widget.TextView callTimeView;
    /**
     * Timestamp shown by timeUpdater. It comes from the loader's caller-id record (lastCallTime),
     * not from the call-log timestamp that the loader uses for the network items.
     */
    private long callTime;
    private android.widget.TextView descriptionView;
    private android.widget.TextView remindMeLaterView;
    /**
     * Set from the database on every onResume, which may set it to null. If it is null when
     * remind-me-later is pressed, a new entry is built, and that object is passed to the dialog.
     */
    private RemindMeLaterDTO remindMeEntity;
    /**
     * Set by the first animated finish. Any later call to finish, from the overlay, an event or
     * the loader, returns at once and the exit animation is not restarted.
     */
    private boolean finishing = false;
    private android.view.View overlayView;
    private android.view.View bottomContentView;

    @Override
    protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from a social-network row's paywall and code 2 from the upgrade
        // button. After code 1, contact details open only if the premium check for this number now
        // passes.
        if (requestCode == 1) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (com.dormezo.in_app_billing.PremiumFeatures.INSTANCE.isShowFullData(contact.getContactPhoneNumber())) {
                    Intent intent = new Intent(MissedCallActivity.this, com.dormezo.activities.contact_details.ContactDetailsActivity.class);
                    com.dormezo.activities.contact_details.ContactDetailsActivity.prepareIntent(intent, contact, null, ContactDetailsAnalyzer.class);
                    startActivityAsNewTask(intent);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // finish is animated, so the fresh instance for the same contact starts while this
                // one slides out. The new instance rebuilds the premium-dependent views such as
                // the upgrade button.
                finish();
                startActivity(createIntent(this, contact));
            }
        }
    }

    @RequiresPermission(Manifest.permission.CALL_PHONE)
    @Override
    protected void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        setContentView(R.layout.activity_missed_call);

        AppEvent event = AppEvent.MISSED_CALL_SHOWN;

        descriptionView = (android.widget.TextView) findViewById(R.id.activity_after_call_header__descTextView);
        adContainer = (android.view.ViewGroup) findViewById(R.id.activity_missed_call__adView);

        // If the extra is missing, finish runs while overlayView is still null, so it takes the
        // immediate path with no slide-out animation.
        contact = ((com.dormezo.caller_id.ICEContact) getIntent().getParcelableExtra("extra_ice_contact"));
        if (contact == null) {
            finish();
            return;
        }

        //preload the ad
        if (AfterCallAdManager.INSTANCE.shouldLoadAd(AfterCallAdManager.Screen.MISSED_CALL)) {
            // The load starts before the loader runs, so the wrapper may already be ready when
            // onLoadFinished asks for it.
            AfterCallAdManager.INSTANCE.loadAd(contact, AfterCallAdManager.Screen.MISSED_CALL);
        }

        final String originalPhoneNumber = contact.getContactPhoneNumber();

        // savedInstanceState is null only on first creation, so the shown event and flow step are
        // logged once and not again after a configuration change.
        if (savedInstanceState == null) {
            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__ACTIVITY_SHOWN);
            FlowLogger.log(FlowLogger.Step.SHOWING_MISSED_CALL_ACTIVITY, originalPhoneNumber);
        }

        //register event listeners
        EventBus.addListener(callEventListener, EventTypes.CALL);
        // Both listeners are removed in onDestroy. The call listener also removes itself when it
        // fires.
        EventBus.addListener(premiumEventListener, EventTypes.PREMIUM);

        // Falls back to the raw number when the full name is empty. It is only used as the name
        // stored in a new remind-me-later entry.
        final String contactName = (TextUtils.isEmpty(contact.getFullName())) ? originalPhoneNumber : contact.getFullName();
        final String contactKey = contact.getContactKey();

        final String formattedNumber = PhoneNumberHelper.formatNumber(originalPhoneNumber);
        descriptionView.setText(formattedNumber);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_missed_call__mainToolbar);

        String settingsText = getString(R.string.com_dormezo_activity_settings__actionbar_title);
        // The settings action is added to the toolbar menu in code rather than inflated, using the
        // settings screen's title as its label.
        final MenuItem settingsMenuItem = toolbar.getMenu().add(settingsText);

        settingsMenuItem.setIcon(R.drawable.missed_call_ic_settings);
        settingsMenuItem.setOnMenuItemClickListener(item -> {
            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__SETTINGS_MENU_ITEM_PRESSED);

            startActivity(
                    SettingsActivity.Companion.createIntent(MissedCallActivity.this, SettingsActivity.MainCategory.Calls.INSTANCE)
                            .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            );
            return true;
        });
        // If SHOW_AS_ACTION_ALWAYS throws a NullPointerException, IF_ROOM is tried next, and a
        // second failure is ignored so the screen still opens.
        try {
            settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (NullPointerException e) {
            try {
                settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } catch (NullPointerException ignored) {

            }
        }

        remindMeLaterView = (android.widget.TextView) findViewById(R.id.activity_missed_call__remindMeLaterTextView);

        remindMeLaterView.setOnClickListener(view -> {
            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__REMIND_ME_LATER_PRESSED);

            Intent intent = new Intent(MissedCallActivity.this, ShowDialogActivity.class);
            intent.putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.REMIND_ME_LATER_CHOOSER.getId());

            if (remindMeEntity == null) {
                // Id 0 and a null remind time mark an entry that has not been stored yet. It is
                // kept in the field so repeated presses reuse it until the next onResume reload.
                remindMeEntity = new RemindMeLaterDTO(0L, contactKey, contactName, originalPhoneNumber, null);
            }

            intent.putExtra("EXTRA_REMIND_ME", remindMeEntity);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);

        });

        // Shown only to users without full premium. Request code 2 makes onActivityResult restart
        // this screen after a successful purchase.
        if (!PremiumFeatures.INSTANCE.isFullPremium()) {
            android.widget.TextView upgradeButton = (android.widget.TextView) findViewById(R.id.activity_after_call__upgradeButton);
            upgradeButton.setVisibility(android.view.View.VISIBLE);
            upgradeButton.setOnClickListener(view -> startActivityForResult(
                    InAppBillingActivity.prepareIntent(
                            MissedCallActivity.this,
                            null,
                            null,
                            PrePurchaseScreen.MISSED_CALL_UPGRADE_BUTTON),
                    2));
        }

        overlayView = findViewById(R.id.activity_missed_call__overlay);
        overlayView.setOnClickListener(view -> finish());

        bottomContentView = findViewById(R.id.activity_missed_call__bottom_content);
        // The sheet starts one full screen height below its place and the overlay starts fully
        // transparent. onLoadFinished animates both into view and finish reverses them.
        bottomContentView.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        overlayView.setAlpha(0f);

        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, new LoaderCallbacks<Void>() {
            @NonNull
            @Override
            public Loader<Void> onCreateLoader(int id, Bundle args) {
                return new MissedCallLoader(MissedCallActivity.this, contact);

            }

            @RequiresPermission(Manifest.permission.CALL_PHONE)
            @Override
            public void onLoadFinished(Loader<Void> loader, Void result) {
                MissedCallLoader missedCallLoader = (MissedCallLoader) loader;

                // found stays false when the call log has no timestamp for the number. The screen
                // then closes, and because overlayView is set by now, it closes with the
                // animation.
                if (!missedCallLoader.found) {
                    finish();
                    return;
                }

                bindContent(missedCallLoader);

                // First attempt to show the ad, made only if it is already ready. A failure is
                // logged and the screen goes on without it, leaving adLoaded false so handleAd can
                // try again.
                adWrapper = AfterCallAdManager.INSTANCE.getAdViewWrapper();

                if (adWrapper != null) {
                    if (adWrapper.isAdReady()) {
                        try {
                            adWrapper.addViewToContainer(adContainer, null);
                            adLoaded = true;

                        } catch (Exception e) {
                            ExceptionLogger.log(e);
                        }
                    }
                }

                // The sheet slides in over 750 ms while the overlay waits 500 ms and then fades in
                // over 500 ms. At the 1000 ms mark handleAd runs, unless the ad was already
                // attached.
                bottomContentView.animate().translationY(0f).setDuration(750).start();

                overlayView.animate().alpha(1f).setStartDelay(500).setDuration(500).setListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        super.onAnimationEnd(animation);

                        if (!adLoaded) {
                            handleAd();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Second and final attempt to show the ad. A ready ad is attached and faded in now. Otherwise
     * a one-shot listener attaches it when it loads, or hides the container on error. Any
     * exception is logged and ignored.
     */
    private void handleAd() {
        try {
            adWrapper = AfterCallAdManager.INSTANCE.getAdViewWrapper();
            if (adWrapper != null) {
                if (adWrapper.isAdReady()) {
                    adWrapper.addViewToContainer(adContainer, null);
                    adLoaded = true;
                    ImageFadeHelper.fadeIn(adContainer);
                    adContainer.setVisibility(android.view.View.VISIBLE);
                } else {
                    adWrapper.registerAdLoadedListener(new BaseAdViewWrapper.IAdLoadedListener() {
                        @Override
                        public void onLoaded() {
                            // The ad can finish loading after this screen has closed, so nothing
                            // is attached to a finishing or destroyed activity.
                            if (ActivityUtils.isFinishingOrDestroyed(MissedCallActivity.this)) {
                                return;
                            }

                            adContainer.setVisibility(android.view.View.VISIBLE);

                            adWrapper.addViewToContainer(adContainer, null);
                            adLoaded = true;
                            ImageFadeHelper.fadeIn(adContainer);
                            adWrapper.removeListener();
                        }

                        @Override
                        public void onError() {
                            adContainer.setVisibility(android.view.View.GONE);
                            adWrapper.removeListener();
                        }
                    });
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }

    }

    /**
     * Adds the flags that open the target in its own document task with no history. It is used for
     * contact details opened after a purchase.
     */
    private void startActivityAsNewTask(Intent i) {
        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
    }

    /**
     * There are three cases. A repeat call does nothing. Before the views are set up, the activity
     * finishes at once with no transition. Otherwise the entrance animations are cancelled, the
     * overlay is hidden, and the sheet slides down one screen height over 1000 ms before the real
     * finish.
     */
    @Override
    public void finish() {
        if (finishing) {
            return;
        }

        if (overlayView == null) {
            super.finish();
            overridePendingTransition(0, 0);
            return;
        }

        finishing = true;
        overlayView.animate().cancel();
        // This is the same view as bottomContentView, looked up again by id.
        final View bottomContent = findViewById(R.id.activity_missed_call__bottom_content);
        bottomContent.animate().cancel();
        overlayView.setVisibility(View.INVISIBLE);
        bottomContent.animate().translationY(getResources().getDisplayMetrics().heightPixels).setDuration(1000).setListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                ViewCompat.setBackground(bottomContent, null);
                super.onAnimationEnd(animation);
                // Calling the superclass finish directly skips this override, so the finishing
                // guard does not block the real finish. overridePendingTransition(0, 0) suppresses
                // the system close animation.
                MissedCallActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        }).start();
    }

    @Nullable
    @Override
    public EnumSet<PermissionGroup> getRequiredPermissionsGroups() {
        return CallerIdModule.INSTANCE.getRequiredPermissions();
    }

    @Override
    public boolean isSystemAlertPermissionRequired() {
        return CallerIdModule.INSTANCE.isOverlayRequired();
    }

    @Override
    protected void onDestroy() {
        // Stops the once-a-minute reposting of timeUpdater so the handler no longer holds the
        // runnable after destroy.
        handler.removeCallbacks(timeUpdater);

        EventBus.removeListener(callEventListener);
        EventBus.removeListener(premiumEventListener);

        if (adWrapper != null) {
            adWrapper.destroy();
        }

        if (gradientAnimator != null) {
            gradientAnimator.end();
        }

        // The shared ad manager is closed here whether or not an ad was ever attached.
        AfterCallAdManager.INSTANCE.close();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adWrapper != null) {
            adWrapper.pause();
        }
        super.onPause();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onResume() {
        if (adWrapper != null) {
            adWrapper.resume();
        }
        super.onResume();

        // On every resume, the device contact and any stored reminder for this number are reloaded
        // off the main thread. The bell icon then shows whether a reminder time is set, so
        // returning from the reminder dialog updates it.
        final String phoneNumber = contact.getContactPhoneNumber();
        new AsyncTask<Void, Void, Long>() {

            @SuppressLint("MissingPermission")
            @Override
            protected Long doInBackground(Void... voids) {
                deviceContact = ContactCache.INSTANCE.findContactByPhone(contact.getContactPhoneNumber(), true);

                remindMeEntity = DBProvider.getInstance().getRemindMeLaterDao().getByPhoneNumber(phoneNumber);

                Long remindMeTimeMillis = null;
                if (remindMeEntity != null) {
                    // An entry with a null remind time gives a null result and the plain bell, the
                    // same as having no entry at all.
                    remindMeTimeMillis = remindMeEntity.getRemindTime();
                }

                return remindMeTimeMillis;
            }

            @Override
            protected void onPostExecute(Long remindMeTimeMillis) {
                super.onPostExecute(remindMeTimeMillis);

                // The task can finish after the activity closes, so the view is not touched in
                // that case.
                if (ActivityUtils.isFinishingOrDestroyed(MissedCallActivity.this)) {
                    return;
                }

                if (remindMeTimeMillis == null) {
                    ViewUtils.setCompoundDrawables(remindMeLaterView, AppCompatResources.getDrawable(MissedCallActivity.this, R.drawable.ic_reminder_bell_grey), null, null, null);
                } else {
                    ViewUtils.setCompoundDrawables(remindMeLaterView, AppCompatResources.getDrawable(MissedCallActivity.this, R.drawable.ic_reminder_v_bell_grey), null, null, null);
                }
            }
        }.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //This is a work around for bug #19917
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context. The contact is
     * added only when it is non-null, and onCreate closes the screen when it is missing.
     */
    public static Intent createIntent(Context context, com.dormezo.caller_id.ICEContact contact) {
        Intent intent = new Intent(context, MissedCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (contact != null) {
            intent.putExtra("extra_ice_contact", contact);
        }

        return intent;
    }

    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper.
     * MissedCallLayoutManager and RemoveUnmatchedNetworksRunnable use it to defer row removal.
     */
    final Handler handler = new Handler();
    private final AnalyticsService analytics = AnalyticsService.INSTANCE;
    /**
     * Filled by onBindViewHolder with rows whose app icon could not be loaded, then drained and
     * cleared by RemoveUnmatchedNetworksRunnable after layout.
     */
    final Set<MissedCallNetworkItem> pendingRemovalNetworks = new HashSet<>();

    private final EventBus.EventListener callEventListener = new EventBus.EventListener() {
        @Override
        public void onEventDispatched(EventBase event) {
            // Removes itself before finishing, so only the first call event acts on it.
            EventBus.removeListener(this);
            finish();
        }
    };

    /**
     * Closes this instance and opens a fresh one for the same contact, so the views are rebuilt
     * under the new premium state.
     */
    private final EventBus.EventListener premiumEventListener = event -> {
        finish();
        startActivity(createIntent(MissedCallActivity.this, contact));
    };

    /**
     * Binds the loader's results to the views. It uses loader.contact, which may hold social
     * networks fetched during loading, while the activity's contact field keeps the original
     * extra.
     */
    @RequiresPermission(Manifest.permission.CALL_PHONE)
    private void bindContent(MissedCallLoader loader) {
        callTimeView = (TextView) findViewById(R.id.activity_after_call_header__callTimeTextView);

        RecyclerView networksRecyclerView = (RecyclerView) findViewById(R.id.activity_missed_call__networksRecyclerView);

        CircularContactView circularContactView = (CircularContactView) findViewById(R.id.activity_after_call_header__contactImageView);
        TextView contactNameTextView = (TextView) findViewById(R.id.activity_after_call_header__contactNameTextView);

        final ICEContact contact = loader.contact;

        String originalPhoneNumber = contact.getContactPhoneNumber();
        String contactName = contact.getFullName();
        contactNameTextView.setText(TextUtils.isEmpty(contactName) ? originalPhoneNumber : contactName);

        // -1 is the loader's marker for no caller-id record. Otherwise timeUpdater.run draws the
        // time at once and then reschedules itself every minute.
        if (loader.lastCallTime == -1) {
            callTimeView.setVisibility(View.GONE);
        } else {
            callTimeView.setVisibility(View.VISIBLE);

            callTime = loader.lastCallTime;
            timeUpdater.run();
        }

        headerContainer = findViewById(R.id.activity_after_call__headerContainer);

        ((ImageView) headerContainer.findViewById(R.id.img_call_indicator)).setImageResource(R.drawable.ic_missedcall_red);

        // Cross-fades the two gradient images in the header. The animator is kept in a field so
        // onDestroy can end it.
        gradientAnimator = ImageFadeHelper.createCrossFadeAnimator(headerContainer.findViewById(R.id.img_gradient_1), headerContainer.findViewById(R.id.img_gradient_2));
        gradientAnimator.start();

        headerContainer.setOnClickListener(view -> {
            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__DIAL_CONTACT_PRESSED);

            // The number is reformatted in national format before it is handed to the dialer
            // intent.
            String phoneNumber = PhoneNumberHelper.formatNumber(originalPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            startActivity(IntentUtils.getDialIntent(phoneNumber));
        });

        circularContactView.setOnClickListener(v -> {
            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__SHOW_CONTACT_DETAILS_PRESSED);

            Intent intent = new Intent(MissedCallActivity.this, ContactDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            ContactDetailsActivity.prepareIntent(intent, contact, loader.photo, ContactDetailsAnalyzer.class);
            startActivity(intent);
        });

        ViewUtils.setCircularOutline(circularContactView);

        ViewCompat.setElevation(circularContactView, ViewUtils.convertDpToPixel(this, 4));
        circularContactView.setForeground(AppCompatResources.getDrawable(this, R.drawable.after_call_and_missed_call__contact_details_contact_with_image_selector));
        Bitmap photo = loader.photo;
        if (photo != null) {
            circularContactView.setImageBitmap(photo);
        } else {
            CircularImageLoader.setLoadingImageAndText(originalPhoneNumber, contact.getContactKey(), null, contactName, new CircularImageLoader.CircularViewHolder(circularContactView, circularContactView) {
            }, ContextCompat.getColor(this, R.color.call_background_no_photo), ContextCompat.getColor(MissedCallActivity.this, android.R.color.white));
        }

        View emptyContainer = findViewById(R.id.activity_missed_call__networksContainer);

        // The layout manager is given the activity, loader and empty container so that, after
        // layout, RemoveUnmatchedNetworksRunnable can edit loader.networks and hide the container.
        networksRecyclerView.setLayoutManager(new MissedCallLayoutManager(this, this, LinearLayoutManager.HORIZONTAL, false, networksRecyclerView, loader, emptyContainer));

        // With no items, the container is hidden and no adapter is set at all.
        if (CollectionUtils.size(loader.networks) == 0) {
            emptyContainer.setVisibility(View.GONE);
        } else {
            final LayoutInflater inflater = LayoutInflater.from(MissedCallActivity.this);
            final int imageSize = getResources().getDimensionPixelSize(R.dimen.social_login_avatar_size);

            networksRecyclerView.setAdapter(new RecyclerView.Adapter<NetworkViewHolder>() {
                private final CircularImageLoader imageLoader = new CircularImageLoader();
                private final ContactImagesManager contactImagesManager = ContactImagesManager.INSTANCE;
                // Runs the row image loads. It is cancelled when the adapter is detached, so
                // pending loads stop when the list goes away.
                private final AsyncTaskThreadPool threadPool = new AsyncTaskThreadPool(1, 3, 60);

                @Override
                public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
                    super.onDetachedFromRecyclerView(recyclerView);
                    threadPool.cancelAll(true);
                }

                @SuppressLint("MissingPermission")
                @Override
                public NetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View v = inflater.inflate(R.layout.activity_after_call__social_network_item, parent, false);

                    final NetworkViewHolder holder = new NetworkViewHolder(v);

                    v.setOnClickListener(view -> {
                        if (ActivityUtils.isFinishingOrDestroyed(MissedCallActivity.this)) {
                            return;
                        }

                        // A holder that is being removed or not yet laid out reports NO_POSITION,
                        // and such clicks are ignored.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }

                        final MissedCallNetworkItem item = loader.networks.get(position);
                        final MissedCallNetwork network = item.network;

                        // Three kinds of row are handled. A row with an app package is launched
                        // directly. A row with a social network type opens the profile, or the
                        // paywall. Any other row, including one with a null network, sends a text
                        // message.
                        if (network != null && network.mAppPackageName != null) {
                            AnalyticsService.INSTANCE.trackMissedCallActivityMissedCallNetworkClickEvent(item.network);

                            item.launcher.launch(MissedCallActivity.this);
                        } else if (network != null && network.mSocialNetworkTypeBase != null) {
                            AnalyticsService.INSTANCE.trackMissedCallActivityMissedCallNetworkClickEvent(item.network);

                            SocialNetworkTypeBase socialNetwork = network.mSocialNetworkTypeBase;

                            // The onResume lookup may not have finished yet, so the contact is
                            // looked up by key here, on the main thread.
                            if (deviceContact == null) {
                                deviceContact = ContactCache.INSTANCE.findContactByKey(MissedCallActivity.this.contact.getContactKey(), true);
                            }

                            boolean isMatchedContact = false;

                            if (deviceContact != null) {
                                SyncContactHolder currentContactHolder = new SyncContactHolder(deviceContact);

                                SocialNetworkType socialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetwork.getNetworkTypeStr());

                                final Match match = currentContactHolder.getMatchedMap().get(socialNetworkType);

                                // The profile opens without premium only when the device contact
                                // has a match for this network type and that match is marked as a
                                // friend.
                                isMatchedContact = match != null && match.getSocialNetwork().isFriend();
                            }

                            if (!isMatchedContact && !PremiumFeatures.INSTANCE.isShowFullData(MissedCallActivity.this.contact.getContactPhoneNumber())) {
                                // Request code 1 makes onActivityResult open contact details, not
                                // this profile, if the purchase succeeds and full data is then
                                // allowed for the number.
                                MissedCallActivity.this.startActivityForResult(
                                        InAppBillingActivity.prepareIntent(
                                                MissedCallActivity.this,
                                                MissedCallActivity.this.contact.getContactPhoneNumber(),
                                                null,
                                                PrePurchaseScreen.MISSED_CALL
                                        ),
                                        1
                                );
                            } else {
                                SocialNetworkLauncher.openProfile(MissedCallActivity.this, socialNetwork, item.socialNetwork);
                            }
                        } else {
                            analytics.trackMissedCallActivityEvent(AnalyticsService.AnalyticsMissedCallActivityEvent.MISSED_CALL_ACTIVITY__TEXT_MESSAGE_PRESSED);
                            try {
                                TextMessageHelper.sendTextMessage(MissedCallActivity.this, originalPhoneNumber);
                            } catch (IllegalStateException e) {
                                // If the helper throws IllegalStateException, a plain text-message
                                // intent for the number is started in a new, cleared task.
                                Intent intent = IntentUtils.getTextMessageIntent(null, new String[]{originalPhoneNumber});
                                startActivity(intent.addFlags
                                        (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        }
                    });
                    return holder;
                }

                @Override
                public int getItemCount() {
                    return CollectionUtils.size(loader.networks);
                }

                @Override
                public void onBindViewHolder(final NetworkViewHolder holder, int position) {
                    MissedCallNetworkItem networkItem = loader.networks.get(position);
                    // Rows with an icon URI are app rows and show the app's icon with no corner
                    // badge. Rows without one are social rows: the corner shows the network logo
                    // and the photo loads asynchronously from the network's small image URL.
                    if (networkItem.iconUri != null) {
                        holder.cornerIcon.setImageBitmap(null);

                        Drawable resolveInfoDrawable = ActivityUtils.loadIcon(MissedCallActivity.this, networkItem.iconUri);

                        if (resolveInfoDrawable == null) {
                            // The holder stays unbound and the row is queued. It is removed after
                            // the next completed layout instead of during binding.
                            pendingRemovalNetworks.add(networkItem);
                            return;
                        }

                        holder.getCircularContactView().setElevationIfPossible(0);

                        holder.getCircularContactView().setImageDrawableNoOval(resolveInfoDrawable);
                    } else {
                        SocialNetworkType networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkItem.socialNetwork.getSocialNetworkTypeStr());

                        @DrawableRes int networkIconResId = networkType.socialNetworkResources.getNetworkLogoRounded();
                        holder.cornerIcon.setImageResource(networkIconResId);

                        String contactPhotoUrl = networkItem.socialNetwork.getSmallImageUrl();

                        imageLoader.load(
                                contactImagesManager,
                                threadPool,
                                MissedCallActivity.this.contact.getContactPhoneNumber(),
                                null,
                                contactPhotoUrl,
                                MissedCallActivity.this.contact.getContactName(),
                                imageSize,
                                holder);
                    }
                }
            });

            // With a single item, the list cannot scroll, so the overscroll effect is turned off.
            if (networksRecyclerView.getAdapter().getItemCount() == 1) {
                networksRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }

    /**
     * Redraws the call time relative to now and reposts itself every 60000 ms. It stops once the
     * activity is finishing or destroyed, and onDestroy also removes it.
     */
    private final Runnable timeUpdater = new Runnable() {
        // Created once per activity and reused for every one-minute refresh.
        final DateNameGenerator.DateNameGenerator1 dateNameGenerator = new DateNameGenerator.DateNameGenerator1 (App.INSTANCE, false, true);

        @Override
        public void run() {
            if (ActivityUtils.isFinishingOrDestroyed(MissedCallActivity.this)) {
                return;
            }

            callTimeView.setText(dateNameGenerator.formatDate(callTime));
            handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1));
        }
    };

    /**
     * Loads everything the screen binds off the main thread. onLoadFinished reads its fields
     * directly after the load, and loadInBackground returns no value.
     */
    static class MissedCallLoader extends AsyncLoaderBase<Void> {
        /**
         * True only when the call log holds a last-call timestamp for the number. When it is
         * false, the activity closes without binding.
         */
        boolean found;

        final List<MissedCallNetworkItem> networks = new ArrayList<>();
        Bitmap photo;

        /**
         * May be replaced during loading by a copy that carries social networks fetched from the
         * web service.
         */
        private com.dormezo.caller_id.ICEContact contact;

        /**
         * Time of the most recent caller-id record for the number, or -1 when there is none.
         */
        private long lastCallTime;

        MissedCallLoader(Context context, com.dormezo.caller_id.ICEContact contact) {
            super(context);
            this.contact = contact;
        }

        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        @Override
        public Void loadInBackground() {

            final String plainOriginalPhoneNumber = contact.getContactPhoneNumber();

            // The first activity that resolves the text-message intent is taken as the text app.
            // Its item is added before any network item, so it appears first. If the package is
            // not found, it is skipped.
            Intent textMessageIntent = IntentUtils.getTextMessageIntent(null, new String[]{plainOriginalPhoneNumber});
            List<ResolveInfo> resolveInfoList = getContext().getPackageManager().queryIntentActivities(textMessageIntent, 0);
            if (!resolveInfoList.isEmpty()) {
                String textMessagePackage = resolveInfoList.get(0).activityInfo.packageName;

                try {
                    ApplicationInfo applicationInfo = getContext().getPackageManager().
                            getApplicationInfo(textMessagePackage, 0);

                    networks.add(new MissedCallNetworkItem(null, null, null, applicationInfo, null));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The web service is queried only when the contact has no social networks. Any failure
            // leaves the contact unchanged.
            if (CollectionUtils.isEmpty(contact.getSocialNetworks())) {
                try {
                    List<SocialNetwork> socialNetworks = EntryPointAccess.INSTANCE.getEntryPoint(getContext()).webServices().getCallerIdService()
                            .getCallerIdSocialNetworks(DCGetCallerIdNetworksRequest.Companion.fromRawPhone(plainOriginalPhoneNumber)).getSocialNetworks();

                    contact = contact.buildUpon().withSocialNetworks(socialNetworks).build();
                } catch (Exception ignored) {

                }
            }

            final HashSet<String> installedPackages = new HashSet<>(PackageUtils.getInstalledPackageNames(getContext()));

            App app = App.INSTANCE;
            Long callRecord = CallLogReader.INSTANCE.getLastCallTimestamp(app, plainOriginalPhoneNumber, null);

            // With no call-log entry the load ends early. networks may then hold only the text-app
            // item, photo stays null and found stays false.
            if (callRecord == null) {
                return null;
            }

            found = true;

            long callTimeMillis = callRecord;

            for (MissedCallNetwork network : SUPPORTED_NETWORKS) {
                // Each supported network builds its item from the contact, the call time as a
                // decimal string and the installed package names. Items are kept only if they are
                // not null and have either a package or a social network type.
                MissedCallNetworkItem item = network.generateMissedCallNetworkItem(contact, Long.toString(callTimeMillis), installedPackages);

                if (item != null && (item.network.mAppPackageName != null || item.network.mSocialNetworkTypeBase != null)) {
                    networks.add(item);
                }
            }

            // The photo is tried in order: by contact key, then by the thumbnail path, then by the
            // first social network that has a small image URL.
            photo = ContactImagesManager.INSTANCE.getProfileImage(
                    contact.getContactKey(),
                    null,
                    true,
                    true,
                    true,
                    true,
                    ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                    ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                    true,
                    true);


            if (photo == null && contact.getPhotoThumbnailPath() != null) {
                photo = ContactImagesManager.INSTANCE.getProfileImage(
                        null,
                        contact.getPhotoThumbnailPath(),
                        false,
                        false,
                        false,
                        false,
                        ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                        ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                        true,
                        true);
            }

            if (photo == null) {
                List<SocialNetwork> socialNetworks = contact.getSocialNetworks();

                if (!CollectionUtils.isEmpty(socialNetworks)) {
                    for (SocialNetwork socialNetwork : socialNetworks) {
                        String thumbnail = socialNetwork.getSmallImageUrl();

                        if (thumbnail == null) {
                            continue;
                        }

                        photo = ContactImagesManager.INSTANCE.getProfileImage(
                                null,
                                thumbnail,
                                true,
                                true,
                                true,
                                false,
                                ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                                ICEContactStateHandler.Companion.getPHOTO_SIZE(),
                                true,
                                true);

                        // Only the first network with a thumbnail is tried, whether or not its
                        // image loads.
                        break;
                    }
                }
            }

            if (photo != null) {
                // A bitmap with zero width or height is treated as no photo, so the placeholder is
                // drawn instead.
                if (photo.getWidth() == 0 || photo.getHeight() == 0) {
                    photo = null;
                }
            }

            final String normalizedPhoneNumber = PhoneNumberHelper.normalizeCached(plainOriginalPhoneNumber);
            // If the number cannot be normalized, or there are no records, lastCallTime becomes -1
            // and the header hides the time.
            List<CallerIdEntity> lastCalls = normalizedPhoneNumber == null ? null : CallerIdDBManager.INSTANCE.getLastCalls(1, Collections.singletonList(normalizedPhoneNumber));
            lastCallTime = CollectionUtils.isEmpty(lastCalls) ? -1 : lastCalls.get(0).getReachedAt();

            return null;
        }
    }

    /**
     * Row holder for a network item. The photo view is handed to the base holder so
     * CircularImageLoader can draw into it, and cornerIcon shows the network badge.
     */
    private static class NetworkViewHolder extends CircularImageLoader.CircularViewHolder {
        private final ImageView cornerIcon;

        NetworkViewHolder(@NonNull View itemView) {
            super(itemView, (CircularContactView) itemView.findViewById(R.id.activity_after_call__premium_fields_and_social_networks_item__contactPhotoImageView));
            this.cornerIcon = (ImageView) itemView.findViewById(R.id.activity_after_call__premium_fields_and_social_networks_item__cornerIconImageView);
        }
    }
}
