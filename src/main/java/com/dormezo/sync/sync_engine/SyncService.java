/*
 * Runs one contacts sync per start intent, either manual or background, and for background runs
 * turns the sync engine's events into notifications, analytics and the next scheduled sync. The
 * sync header comes from the intent or is built from separate extras. Background runs first need a
 * network and a valid token on every active social network manager; otherwise a login-failure
 * notification may be shown and the next background sync is scheduled. Only background runs
 * subscribe the event listener, which onDestroy removes again, and every blocking event it
 * receives is released after handling.
 */
package com.dormezo.sync.sync_engine;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;

import com.dormezo.activities.SocialNetworkLoginOrLogoutActivity;
import com.dormezo.activities.settings.SettingsActivity;
import com.dormezo.entities.network_entity.NetworkLogic;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.general.enums.social_networks.SocialNetworkResources;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.job_task.SyncJobTaskService;
import com.dormezo.managers.SocialNetworkManagers;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.events.BlockingEvent;
import com.dormezo.sync.events.SyncErrorEvent;
import com.dormezo.sync.events.SyncEventRequest;
import unnamed.SyncEventType;
import com.dormezo.sync.events.SyncFinishedEvent;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.tracking.SyncEventTracker;
import com.dormezo.syncmeapp.utils.NetworkUtils;
import com.dormezo.syncmeapp.config.prefs.categories.SyncConfig;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.events.Event;
import com.dormezo.syncmecore.events.EventBus;
import com.dormezo.syncmecore.logging.ErrorReporter;
import com.dormezo.utils.analytics.AnalyticsService;

import java.util.List;

public class SyncService extends IntentService {

    private static final int syncFinishedNotificationId = NotificationType.SYNC_FINISHED.id;
    private static final int loginFailedNotificationId = NotificationType.SYNC_FAILED_LOGIN_ERROR.id;

    public SyncService() {
        super(SyncService.class.getSimpleName());
    }

    @Override
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    protected void onHandleIntent(final Intent intent) {
        // A ready-made header takes precedence; the background flag and restore point extras are
        // read only when it is absent, and the flag defaults to false, meaning a manual sync.
        SyncManager.SyncHeader syncHeader = (SyncManager.SyncHeader) intent.getSerializableExtra("extra_sync_header");

        if (syncHeader == null) {
            syncHeader = new SyncManager.SyncHeader();
            syncHeader.isBackground = intent.getBooleanExtra("extra_is_background", false);
            syncHeader.restorePoint = (RestorePoint) intent.getSerializableExtra("extra_restore_point");
        }

        if (syncHeader.isBackground) {
            if (hasValidTokens()) {
                SyncEventTracker.track(SyncEventTracker.SyncEventType.STARTED_BACKGROUND_SYNC);
                // Subscribing before startSync lets events from this sync reach handleEvent;
                // manual syncs never subscribe, so they get no notification or rescheduling from
                // this service.
                EventBus.instance.subscribe(syncEventListener, new SyncEventRequest());
                SyncManager.getInstance().startSync(syncHeader);
            } else {
                // Without a usable network or tokens no sync runs, but the next background attempt
                // is still scheduled so the chain does not stop.
                SyncJobTaskService.reschedule(SyncService.this);
            }
        } else {
            SyncEventTracker.track(SyncEventTracker.SyncEventType.STARTED_MANUAL_SYNC);
            AnalyticsService.INSTANCE.trackForegroundSyncStartedEvent();
            SyncManager.getInstance().startSync(syncHeader);
        }
    }

    /**
     * Kept as a single instance so onDestroy can unsubscribe the same object that was subscribed.
     */
    private final EventBus.EventListener syncEventListener = new EventBus.EventListener() {
        @Override
        public void onEventDispatched(final Event event) {
            handleEvent(event);
        }
    };

    @Override
    public void onDestroy() {
        EventBus.instance.unsubscribe(syncEventListener);
        super.onDestroy();
    }

    // true - if the network is available and all tokens are valid
    private boolean hasValidTokens() {
        if (!NetworkUtils.instance.isNetworkAvailable(this)) {
            return false;
        }

        // Stops at the first manager whose token is invalid or unknown, so at most one
        // login-failure notification is considered per run and later managers are not checked.
        for (final SMSNManager manager : SocialNetworkManagers.instance.getActiveManagers()) {
            final SMSNManager.TokenState tokenState = manager.getAccessTokenState();
            // Only INVALID and UNKNOWN block the sync; any other token state lets it go ahead.
            if (tokenState == SMSNManager.TokenState.INVALID || tokenState == SMSNManager.TokenState.UNKNOWN) {
                showLoginFailedNotification(manager.getNetworkType());
                return false;
            }
        }

        return true;
    }

    private void handleEvent(final Event event) {
        if (SyncEventType.SYNC_CONNECTING_STARTED.equals(event.getType())) {
            AnalyticsService.INSTANCE.trackBackgroundStartedEvent();
        } else if (SyncEventType.SYNC_NEW_MATCHES_FOUND.equals(event.getType())) {
            //Skip
        } else if (SyncEventType.SYNC_SYNCING_FINISHED.equals(event.getType())) {
            // Both the finished and the error branch schedule the next background sync, so the
            // chain continues whether the sync succeeded or failed.
            showSyncFinishedNotification((SyncFinishedEvent) event);
            SyncJobTaskService.reschedule(SyncService.this);
        } else if (SyncEventType.SYNC_ERROR.equals(event.getType())) {
            AnalyticsService.INSTANCE.trackBackgroundSyncProcessError(((SyncErrorEvent) event).getError());

            final SyncErrorEvent syncErrorEvent = (SyncErrorEvent) event;
            // Marks the error event's result as unsuccessful, setting it on the event object that
            // was dispatched.
            final SyncResult syncResult = new SyncResult();
            syncResult.setSuccess(false);
            syncErrorEvent.setResult(syncResult);
            SyncJobTaskService.reschedule(SyncService.this);
        }

        //Event is dispatched in blocking mode and it should be released
        if (event instanceof BlockingEvent) {
            ((BlockingEvent) event).release();
        }
    }

    private void showSyncFinishedNotification(final SyncFinishedEvent syncFinishedEvent) {
        try {
            SyncEventTracker.track(SyncEventTracker.SyncEventType.FINISHED_BACKGROUND_SYNC);
            AnalyticsService.INSTANCE.trackBackgroundFinishedEvent();

            // Tracking runs before the empty and settings checks, so a finished background sync is
            // counted even when no notification is shown.
            final List<SyncContactHolder> syncedContacts = syncFinishedEvent.getContacts();

            // Nothing to report when there are neither synced contacts nor matches.
            if (CollectionUtils.isEmpty(syncedContacts) && CollectionUtils.isEmpty(syncFinishedEvent.getMatches())) {
                return;
            }

            if (!SyncConfig.instance.isNotificationsEnabled()) {
                return;
            }

            final SyncNotificationBuilder.NotificationText notificationText = SyncNotificationBuilder.build(syncedContacts, syncFinishedEvent.getMatches(), SocialNetworkManagers.instance.getManagerMap().values(), this);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                    .setContentTitle(notificationText.title)
                    .setContentText(notificationText.text)
                    .setTicker(notificationText.text);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(notificationText.title);
            bigTextStyle.bigText(notificationText.text);
            builder.setStyle(bigTextStyle);

            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            intent.putExtra("extra_is_settings_from_notification", true);
            SettingsActivity.setScreen(intent, SettingsActivity.SettingsScreen.CONTACTS_SYNC);
            // A fixed request code of 1001 with FLAG_CANCEL_CURRENT replaces any earlier pending
            // intent for the settings action, so its extras are always the current ones.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.ic_settings, getString(R.string.settings), contentIntent);
            // Tapping the body opens what SyncContentIntents builds for this event, while the
            // action button opens the contacts-sync settings screen; auto-cancel removes the
            // notification on tap.
            builder.setAutoCancel(true).setContentIntent(SyncContentIntents.createContentIntent(syncFinishedEvent, this, syncFinishedNotificationId));

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(syncFinishedNotificationId, builder.build());
        } catch (Exception e) {
            // Any exception while building or posting is reported, so a notification problem does
            // not break event handling.
            ErrorReporter.report(e);
        }
    }

    private void showLoginFailedNotification(final SocialNetworkType networkType) {
        AnalyticsService.INSTANCE.trackBackgroundFailedEvent(networkType.getNetworkName());

        final NetworkLogic networkLogic = networkType.getNetworkLogic();
        final SocialNetworkResources networkResources = networkType.socialNetworkResources;

        final long lastReloginDate = networkLogic.getLastReloginNotificationDate();
        // Shows at most one re-login notification per network every seven days, and a stored date
        // of 0 means it was never shown; for example, a notification last shown 5 days ago is
        // skipped, while one shown 8 days ago is posted again.
        if (lastReloginDate == 0 || System.currentTimeMillis() - lastReloginDate > DateUtils.DAY_IN_MILLIS * 7) {
            final Intent intent = new Intent(this, SocialNetworkLoginOrLogoutActivity.class);
            SocialNetworkLoginOrLogoutActivity.setLoginFlow(intent, networkType, true, true);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(networkResources.getLoginFailedNotificationText())
                    .setContentText(getString(R.string.notification__failed_login_desc));

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(networkResources.getLoginFailedNotificationText());
            bigTextStyle.bigText(getString(R.string.notification__failed_login_desc));
            builder.setStyle(bigTextStyle);

            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

            // Reusing loginFailedNotificationId as the request code with FLAG_CANCEL_CURRENT
            // replaces any earlier pending intent, so a tap opens the login flow for the latest
            // network type.
            builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, loginFailedNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT));

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(loginFailedNotificationId, builder.build());
            // The date is saved only after notifying, so the seven-day window starts from the
            // notification actually posted.
            networkLogic.saveLastReloginNotificationDate(System.currentTimeMillis());
        }
    }
}
