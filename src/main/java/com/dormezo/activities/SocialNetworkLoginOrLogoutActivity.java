/*
 * Runs one login or logout for the social network named in the starting intent and reports the
 * outcome to the caller through setResult. Callers build that intent with putLoginExtras or
 * putLogoutExtras, usually through startLoginForResult or startLogoutForResult.
 * onCreateWithAllPermissionsGiven either checks connectivity and the Facebook/Instagram scraping
 * restriction before a login, or shows an optional confirmation dialog before a logout. The work
 * itself runs in DoLoginOrLogoutTask, whose onPostExecute sets RESULT_OK with the network type and
 * login flag on success and then finishes. onDestroy cancels pending tasks and may schedule a
 * background sync after a login.
 */
package com.dormezo.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dormezo.activities.networks_chooser_activity.NetworksChooserActivity;
import com.dormezo.dialogs.Dialogs;
import com.dormezo.dialogs.SyncDialog;
import com.dormezo.dialogs.SyncDialogBuilder;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions;
import com.dormezo.sync.sync_engine.SyncWorker;
import com.dormezo.syncmeapp.R;
import unnamed.ActivityUtils;
import unnamed.AnimationTiming;
import unnamed.AsyncTaskEx;
import unnamed.DialogListener;
import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers;
import unnamed.ThemeUtils;
import com.dormezo.utils.PhoneUtil;
import com.dormezo.utils.SNLoginManager;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

/**
 * Logs in to or out of a social network and returns the outcome to the caller as the activity result.
 */
public class SocialNetworkLoginOrLogoutActivity extends TrackableBaseActionBarActivity {

    /**
     * Kept only so onDestroy can dismiss the logout confirmation if it is still showing when the
     * activity is torn down.
     */
    private Dialog logoutDialog;

    /**
     * Read once from EXTRA_NETWORK_TYPE in onCreate; the dialogs, the task, onActivityResult and
     * onDestroy all use it, and onCreate finishes early when it is missing.
     */
    private SocialNetworkType networkType;

    /**
     * Queues DoLoginOrLogoutTask instances; onDestroy calls cancelAll(true) on it so tasks still
     * held here are cancelled with the activity.
     */
    private final AnimationTiming taskExecutor = new AnimationTiming(1, 1, 10);

    /**
     * Extra keys shared by the put*Extras helpers that build the starting intent and by onCreate
     * that reads it; EXTRA_NETWORK_TYPE and EXTRA_LOGIN are also written into the result intent
     * handed back to the caller.
     */
    private static final String EXTRA_NETWORK_TYPE = "EXTRA_NETWORK_TYPE";
    private static final String EXTRA_LOGIN = "EXTRA_LOGIN";
    private static final String EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN = "EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN";
    private static final String EXTRA_SHOW_PROGRESS_OVERLAY = "EXTRA_SHOW_PROGRESS_OVERLAY";
    private static final String EXTRA_SHOW_LOGOUT_DIALOG = "EXTRA_SHOW_LOGOUT_DIALOG";

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {

        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        ActivityUtils.applyDefaults(this);

        // Without a network type there is nothing to log in to or out of, so the user is told and
        // the activity ends.
        networkType = (SocialNetworkType) getIntent().getSerializableExtra(EXTRA_NETWORK_TYPE);
        if (networkType == null) {
            Toast.makeText(this, R.string.activity_social_network_login_or_logout__error_no_network_to_handle, Toast.LENGTH_SHORT).show();
            // Opens the network chooser unless the caller already is the chooser, where finishing
            // alone returns the user to it; getCallingActivity is null when the activity was not
            // started for a result.
            if (getCallingActivity() == null || !getCallingActivity().getClassName().equals(NetworksChooserActivity.class.getCanonicalName())) {
                startActivity(new Intent(this, NetworksChooserActivity.class));
            }
            finish();
            return;
        }

        ThemeUtils.applyTheme(this);

        // Suppresses the enter transition, matching FLAG_ACTIVITY_NO_ANIMATION set by the start
        // helpers, so the screen appears over its caller without animation.
        overridePendingTransition(0, 0);

        // Both extras default to true, so an intent lacking them starts a login with the progress
        // overlay shown.
        final boolean login = getIntent().getBooleanExtra(EXTRA_LOGIN, true);

        final boolean showProgressOverlay = getIntent().getBooleanExtra(EXTRA_SHOW_PROGRESS_OVERLAY, true);

        if (login) {

            // Find a dialog like no internet connection dialog
            final FragmentManager fm = this.getFragmentManager();
            // A dialog fragment restored by the FragmentManager after the activity is re-created
            // is found by tag so its listener can be set again and no second login starts while it
            // is showing.
            final Dialogs.NoInternetConnectionDialogFragment noInternetConnectionDialogFragment =
                    (Dialogs.NoInternetConnectionDialogFragment) fm.findFragmentByTag(Dialogs.NoInternetConnectionDialogFragment.TAG);
            final Dialogs.ScrapeRestrictedDialogFragment scrapeRestrictedDialogFragment =
                    (Dialogs.ScrapeRestrictedDialogFragment) fm.findFragmentByTag(Dialogs.ScrapeRestrictedDialogFragment.TAG);

            if (showProgressOverlay) {
                setContentView(R.layout.webview_login_loading_layout);
            }

            // Init listeners if we found one displayed
            if (noInternetConnectionDialogFragment != null) {
                noInternetConnectionDialogFragment.setListener(noInternetListener);
            }

            // Login starts only when neither dialog is showing; if the restricted-scraping dialog
            // is present, its listener will end the activity instead.
            if (scrapeRestrictedDialogFragment != null) {
                scrapeRestrictedDialogFragment.setListener(scrapeRestrictedListener);
            } else if (noInternetConnectionDialogFragment == null) {
                startLogin();
            }
        } else {
            // Defaults to true, so a logout intent without this extra still asks for confirmation;
            // putLoginExtras sets it false, though it is read only on the logout path.
            boolean doLogoutVerification = getIntent().getBooleanExtra(EXTRA_SHOW_LOGOUT_DIALOG, true);
            if (doLogoutVerification) {

                // The positive button performs the logout, while cancel and dismiss both close the
                // dialog and finish without calling setResult, so the caller receives
                // RESULT_CANCELED and the account stays logged in.
                final SyncDialog syncDialog = new SyncDialogBuilder(this)
                        .setIcon(networkType.socialNetworkResources.getNetworkLogoIcon())
                        .setColor(networkType.socialNetworkResources.getNetworkColor())
                        .setOnPositiveListener(clickedSyncDialog -> onLogoutConfirmed(showProgressOverlay, clickedSyncDialog))
                        .setOnCancelListener((SyncDialog.OnCancelListener) this::onLogoutCancelled)
                        .setOnDismissListener((SyncDialog.OnDismissListener) this::onLogoutDismissed)
                        .setTitle(getResources().getString(R.string.activity_networks_chooser__log_out_dialog_title, networkType.getNetworkName()))
                        .setDescription(getResources().getString(R.string.activity_networks_chooser__log_out_dialog_desc, networkType.getNetworkName()))
                        .setCancelButtonText(getResources().getString(R.string.dialog_option_cancel))
                        .setPositiveButtonText(getResources().getString(R.string.dialog_option_ok));

                syncDialog.show();
                logoutDialog = syncDialog;
            } else {
                if (showProgressOverlay) {
                    setContentView(R.layout.webview_login_loading_layout);
                }
                runLoginOrLogout(false);
            }
        }
    }

    /**
     * The overlay is set before the task is queued so progress shows while logout runs; the dialog
     * is closed right after queuing, not when the task completes.
     */
    private void onLogoutConfirmed(boolean showProgressOverlay, SyncDialog clickedSyncDialog) {
        if (showProgressOverlay) {
            setContentView(R.layout.webview_login_loading_layout);
        }
        runLoginOrLogout(false);

        clickedSyncDialog.close();
    }

    private void onLogoutCancelled(SyncDialog clickedSyncDialog) {
        clickedSyncDialog.cancel();
        SocialNetworkLoginOrLogoutActivity.this.finish();
    }

    /**
     * A dismissal by any other means is handled exactly like pressing cancel.
     */
    private void onLogoutDismissed(SyncDialog clickedSyncDialog) {
        clickedSyncDialog.cancel();
        SocialNetworkLoginOrLogoutActivity.this.finish();
    }

    /**
     * Called from onCreate and again from the no-internet dialog's retry button; each call
     * rechecks connectivity, so retrying while still offline shows the dialog again.
     */
    private void startLogin() {

        // Check for network connection
        if (!PhoneUtil.isInternetOn(this)) {
            // Popup dialog that lets the user retry once connected
            Dialogs.NoInternetConnectionDialogFragment noInternetConnectionDialogFragment =
                    new Dialogs.NoInternetConnectionDialogFragment();
            noInternetConnectionDialogFragment.setListener(noInternetListener);
            noInternetConnectionDialogFragment.showDialog(this, Dialogs.NoInternetConnectionDialogFragment.TAG);
            return;
        } else if (networkType == SocialNetworkType.FACEBOOK || networkType == SocialNetworkType.INSTAGRAM) {
            // For Facebook and Instagram, login proceeds only when FacebookRestrictions allows
            // scraping; otherwise a dialog naming the network is shown and its listener ends the
            // activity on either button or dismissal.
            if (!FacebookRestrictions.INSTANCE.isUseScraping()) {
                Dialogs.ScrapeRestrictedDialogFragment scrapeRestrictedDialogFragment =
                        new Dialogs.ScrapeRestrictedDialogFragment();

                Bundle args = new Bundle();
                args.putString("arg_sn_name", networkType.getNetworkName());
                scrapeRestrictedDialogFragment.setArguments(args);

                scrapeRestrictedDialogFragment.setListener(scrapeRestrictedListener);
                scrapeRestrictedDialogFragment.showDialog(this, Dialogs.ScrapeRestrictedDialogFragment.TAG);
                return;
            } else {
                runLoginOrLogout(true);
                return;
            }
        }

        // Reached by every other network once a connection is present.
        runLoginOrLogout(true);
    }

    /**
     * Each call queues a new task; only startLogin passes true, and both logout paths pass false.
     */
    private void runLoginOrLogout(boolean login) {
        taskExecutor.execute(new DoLoginOrLogoutTask(login));
    }

    /**
     * Performs the login or logout through SNLoginManager and turns its outcome into the activity
     * result; it reads networkType from the enclosing activity.
     */
    private class DoLoginOrLogoutTask extends AsyncTaskEx<Void, Void, Boolean> {

        private boolean login;

        public DoLoginOrLogoutTask(boolean login) {
            this.login = login;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Logout reports no outcome and is always treated as success, while login returns
            // whatever SNLoginManager.login reports.
            if (!login) {
                SNLoginManager.INSTANCE.logout(networkType);
            } else {
                return SNLoginManager.INSTANCE.login(networkType, SocialNetworkLoginOrLogoutActivity.this, 1);
            }

            return true;
        }

        @Override
        public void onPostExecute(Boolean loginResult) {
            // On failure no result is set, so the caller sees RESULT_CANCELED; the activity
            // finishes in both cases.
            if (loginResult) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_NETWORK_TYPE, networkType);
                resultIntent.putExtra(EXTRA_LOGIN, login);
                // notifying the app that the user is logging or has logged to any of the SNs
                if (login) {
                    // Only a successful login sets this flag; a logout never clears it.
                    PrefsStore.INSTANCE.setLoggedInToAnySocialNetworkSoFar(true);
                }

                setResult(RESULT_OK, resultIntent);
            }

            SocialNetworkLoginOrLogoutActivity.this.finish();
        }
    }

    /**
     * positivePressed separates a dismissal caused by the retry button from one where the user
     * backed out, and only the latter finishes; this needs onPositivePressed to run before
     * onDismiss, and the flag is reset so the next dialog starts fresh.
     */
    private final DialogListener noInternetListener = new DialogListener() {
        boolean positivePressed = false;

        @Override
        public void onPositivePressed(@Nullable DialogInterface dialog) {
            super.onPositivePressed(dialog);
            positivePressed = true;
            startLogin();
        }

        @Override
        public void onDismiss(@Nullable DialogInterface dialog) {
            super.onDismiss(dialog);
            if (!positivePressed) {
                SocialNetworkLoginOrLogoutActivity.this.finish();
            }
            positivePressed = false;
        }
    };

    /**
     * With scraping restricted there is no way to continue, so the button and any dismissal both
     * end the activity without a result.
     */
    private final DialogListener scrapeRestrictedListener = new DialogListener() {
        @Override
        public void onPositivePressed(@Nullable DialogInterface dialog) {
            super.onPositivePressed(dialog);
            SocialNetworkLoginOrLogoutActivity.this.finish();
        }

        @Override
        public void onDismiss(@Nullable DialogInterface dialog) {
            super.onDismiss(dialog);
            SocialNetworkLoginOrLogoutActivity.this.finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back is disabled while logging in or out.
    }

    @Override
    public void finish() {
        // Every exit path, including those in onCreate and the dialog listeners, goes through
        // here, so none of them plays an exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {

        taskExecutor.cancelAll(true);

        overridePendingTransition(0, 0);

        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }

        // Sync is scheduled only for login intents that asked for it and only if the network's
        // manager reports itself active afterwards; for example putLoginExtras(intent, type, true,
        // true) followed by a successful login schedules a sync, while startLoginForResult always
        // passes false and never does.
        if (getIntent().getBooleanExtra(EXTRA_LOGIN, true) && getIntent().getBooleanExtra(EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, false)) {
            if (SocialNetworkManagers.INSTANCE.getManager(networkType).isActive()) {
                SyncWorker.Companion.scheduleSyncMaybeDeferred(this, true);
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result received here on to the manager for networkType.
        SocialNetworkManagers.INSTANCE.getManager(networkType).onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public static SocialNetworkType getNetworkTypeOrNull(Intent intent) {
        // Returns null instead of failing when the intent is null or lacks the extra, as with the
        // null data that can come with RESULT_CANCELED.
        return intent != null && intent.getSerializableExtra(EXTRA_NETWORK_TYPE) != null ? (SocialNetworkType) intent.getSerializableExtra(EXTRA_NETWORK_TYPE) : null;
    }

    /**
     * Login intents always set EXTRA_LOGIN true and never show the logout dialog.
     */
    public static void putLoginExtras(Intent intent, @NonNull SocialNetworkType networkType, boolean showProgressOverlay, boolean doBackgroundSyncUponSuccessfulLogin) {
        intent.putExtra(EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, doBackgroundSyncUponSuccessfulLogin);
        intent.putExtra(EXTRA_NETWORK_TYPE, networkType);
        intent.putExtra(EXTRA_LOGIN, true);
        intent.putExtra(EXTRA_SHOW_PROGRESS_OVERLAY, showProgressOverlay);
        intent.putExtra(EXTRA_SHOW_LOGOUT_DIALOG, false);
    }

    /**
     * Logout intents never request a background sync.
     */
    public static void putLogoutExtras(Intent intent, @NonNull SocialNetworkType networkType, boolean showProgressOverlay, boolean showDialog) {
        intent.putExtra(EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, false);
        intent.putExtra(EXTRA_NETWORK_TYPE, networkType);
        intent.putExtra(EXTRA_LOGIN, false);
        intent.putExtra(EXTRA_SHOW_PROGRESS_OVERLAY, showProgressOverlay);
        intent.putExtra(EXTRA_SHOW_LOGOUT_DIALOG, showDialog);
    }

    /**
     * Starts the activity by calling {@link Activity#startActivityForResult(Intent, int)} and
     * can be retrieved by implementing the {@link Activity#onActivityResult(int, int, Intent)}
     * on the activity or the {@link Fragment#onActivityResult(int, int, Intent)} on the fragment.
     * <p/>
     * Both the activity and the fragment parameters are nullable but one of them MUST not be null.
     * If the activity parameter is null, the fragment's activity will be used.
     *
     * @return true if an internet connection is available, otherwise false.
     */
    public static boolean startLoginForResult(Activity activityToStartFrom, Fragment fragmentToStartFrom, int requestCode, @NonNull SocialNetworkType socialNetworkType, boolean progressOverlay) {

        if (activityToStartFrom == null) {
            activityToStartFrom = fragmentToStartFrom.getActivity();
        }

        // Checked here as well as in startLogin, so an offline user gets a toast, the activity is
        // never started and the method returns false.
        if (!PhoneUtil.isInternetOn(activityToStartFrom)) {
            Toast.makeText(activityToStartFrom, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show();
            return false;
        }

        Intent intent = new Intent(activityToStartFrom, SocialNetworkLoginOrLogoutActivity.class);
        // Background sync after login is never requested from this helper.
        SocialNetworkLoginOrLogoutActivity.putLoginExtras(intent, socialNetworkType, progressOverlay, false);

        // setFlags replaces any flags already on the intent; it pairs with
        // overridePendingTransition(0, 0) inside the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // When a fragment is given, it starts the activity so onActivityResult is delivered to the
        // fragment; the activity then serves only as context for the intent and connectivity
        // check.
        if (fragmentToStartFrom != null) {
            fragmentToStartFrom.startActivityForResult(intent, requestCode);
        } else {
            activityToStartFrom.startActivityForResult(intent, requestCode);
        }

        return true;
    }

    /**
     * Starts the activity by calling {@link Activity#startActivityForResult(Intent, int)} and
     * can be retrieved by implementing the {@link Activity#onActivityResult(int, int, Intent)}
     * on the activity or the {@link Fragment#onActivityResult(int, int, Intent)} on the fragment.
     * <p/>
     * Both the activity and the fragment parameters are nullable but one of them MUST not be null.
     * If the activity parameter is null, the fragment's activity will be used.
     */
    public static void startLogoutForResult(Activity activityToStartFrom, Fragment fragmentToStartFrom, int requestCode, SocialNetworkType networkType, boolean useProgressOverlay, boolean useWarningDialog) {

        if (activityToStartFrom == null) {
            activityToStartFrom = fragmentToStartFrom.getActivity();
        }

        Intent intent = new Intent(activityToStartFrom, SocialNetworkLoginOrLogoutActivity.class);
        // Unlike the login helper, no connectivity check is made before a logout.
        SocialNetworkLoginOrLogoutActivity.putLogoutExtras(intent, networkType, useProgressOverlay, useWarningDialog);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (fragmentToStartFrom != null) {
            fragmentToStartFrom.startActivityForResult(intent, requestCode);
        } else {
            activityToStartFrom.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Unlike getNetworkTypeOrNull, this expects a non-null intent and returns null only when the
     * extra is absent.
     */
    public static SocialNetworkType getNetworkType(Intent intent) {
        return (SocialNetworkType) intent.getSerializableExtra(EXTRA_NETWORK_TYPE);
    }
}
