/*
 * Saves the user's me card in the background and reports the outcome on the main thread, using the
 * shared MeCardSaveState singleton as the record of whether a save is running. Callers go through
 * startSave or startSaveIfIdle, which refuse to start while a save is in progress. The service
 * marks the state as saving, works out the result on its worker thread and posts it back, where it
 * clears the flag and dispatches a saved or failed event. A failure nobody listens for becomes a
 * notification whose retry action starts this service again.
 */
package com.dormezo.modules;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.dormezo.tracking.EventTracker;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.mecard_activity.events.MeCardFailedEvent;
import com.dormezo.activities.mecard_activity.events.MeCardSavedEvent;
import com.dormezo.entities.MeCardEntity;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.categories.AppConfig;
import com.dormezo.syncmecore.events.EventBus;
import com.dormezo.ui.state.MeCardSaveState;

public class MeCardSavingService extends IntentService {

    private final MeCardSaveState meCardState = MeCardSaveState.instance;
    private NotificationManager notificationManager;
    /**
     * Created when the service is constructed on the main thread, so posts through it run there
     * rather than on the intent worker thread.
     */
    private final Handler handler = new Handler();
    private final AppConfig appConfig = AppConfig.instance;

    public MeCardSavingService() {
        super(MeCardSavingService.class.getSimpleName());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Runs on the main thread for each start and cancels any earlier failure notification, so
        // a retry does not leave a stale one showing.
        super.onStart(intent, startId);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationType.FAILED_SAVING_ME_CARD.id);

        // Setting the flag here also covers starts from the notification's retry action, which
        // bypass the static helpers.
        meCardState.setSaving(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final MeCardEntity meCardEntity = meCardState.getMeCardEntity(false);
        final String meCardId = meCardEntity == null ? null : appConfig.getMeCardIdentifier();
        // A save counts as successful only when a card entity exists and the state still has a
        // save pending; the identifier is looked up only for an existing entity.
        final boolean saved = meCardEntity != null && meCardState.isSavePending();
        handler.post(new Runnable() {
            @Override
            public void run() {
                meCardState.setSaving(false);

                if (saved) {
                    EventTracker.track(EventTracker.EventTrackerType.ME_CARD_SAVED_SUCCESSFULLY);

                    new MeCardSavedEvent(meCardId != null).dispatch();
                } else {
                    final EventBus.DispatchResult result = new MeCardFailedEvent().dispatch();
                    // The notification is shown only when no listener received the failure event.
                    if (result == EventBus.DispatchResult.NO_LISTENERS) {
                        showSaveFailedNotification();
                    }
                }
            }
        });
    }

    protected void showSaveFailedNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                .setContentTitle(getString(R.string.notification__failed_saving_mecard_title))
                .setContentText(getString(R.string.notification__failed_saving_mecard_desc))
                .setTicker(getString(R.string.notification__failed_saving_mecard_title));

        // The retry action restarts this service directly, with request code 0.
        final PendingIntent pendingIntent = PendingIntent.getService(this, 0, new Intent(this, MeCardSavingService.class), 0);

        builder.addAction(new NotificationCompat.Action(R.drawable.notification_ic_retry, getString(R.string.notification__failed_saving_mecard__option_retry), pendingIntent));
        builder.setAutoCancel(true);

        final Intent mainIntent = new Intent(this, MainActivity.class);
        MainActivity.prepareIntent(mainIntent, false, MainActivityScreen.ME_CARD);
        // The notification id doubles as the request code for the pending intent that opens the me
        // card screen.
        final PendingIntent mainPendingIntent = PendingIntent.getActivity(this, NotificationType.FAILED_SAVING_ME_CARD.id, mainIntent, 0);

        builder.setContentIntent(mainPendingIntent);

        //pop up
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            builder.setColor(getResources().getColor(R.color.notification_background));
        }

        final Notification notification = builder.build();

        notificationManager.notify(NotificationType.FAILED_SAVING_ME_CARD.id, notification);
    }

    public static boolean startSaveIfIdle(Context context) {

        final MeCardSaveState meCardSaveState = MeCardSaveState.instance;

        if (meCardSaveState.isSaving()) {
            return false;
        }

        // Unlike startSave, this prepares the state before starting the service.
        meCardSaveState.prepareSave();

        context.startService(new Intent(context, MeCardSavingService.class));

        meCardSaveState.setSaving(true);

        return true;
    }

    public static boolean startSave(Context context) {

        final MeCardSaveState meCardSaveState = MeCardSaveState.instance;

        if (meCardSaveState.isSaving()) {
            return false;
        }

        context.startService(new Intent(context, MeCardSavingService.class));

        meCardSaveState.setSaving(true);

        return true;
    }
}
