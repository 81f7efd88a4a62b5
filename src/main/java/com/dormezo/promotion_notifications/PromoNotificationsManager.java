/*
 * Singleton that keeps promo notifications in a PromoNotificationStore named
 * "promo_notifications". Entries are keyed by their notification id written as a decimal string,
 * so id 42 is stored under "42". Adding saves the entry and then reschedules it through
 * PromoService. addInBackground moves that work off the main thread, while the other store calls
 * are marked for worker threads.
 */
package com.dormezo.promotion_notifications;

import android.annotation.SuppressLint;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dormezo.syncmeapp.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BackgroundExecutors;
import unnamed.DeviceInfo;
import unnamed.PromoNotificationStore;

public class PromoNotificationsManager {
    //region Singleton
    public static final PromoNotificationsManager INSTANCE = new PromoNotificationsManager();
    //endregion

    private final PromoNotificationStore<PromoNotification> mDB = new PromoNotificationStore<>(App.INSTANCE, "promo_notifications");

    private PromoNotificationsManager() {
    }

    @WorkerThread
    public void delete(@NonNull PromoNotification notification) {
        // The key is built the same way as in add(), so deleting a notification removes the entry
        // that adding it created.
        mDB.remove(Integer.toString(notification.getNotificationId()));
    }

    @WorkerThread
    public PromoNotification getNotification(final String id) {
        return mDB.get(id);
    }

    @WorkerThread
    public ArrayList<PromoNotification> getAllNotifications() {
        final HashMap<String, PromoNotification> notificationsHashMap = mDB.getAll();
        ArrayList<PromoNotification> notifications = new ArrayList<>();

        for (final Map.Entry<String, PromoNotification> entry : notificationsHashMap.entrySet()) {
            PromoNotification promoNotification = entry.getValue();

            // Null values from the store are skipped, so the returned list holds no nulls and is
            // empty when nothing is stored.
            if (promoNotification != null) {
                notifications.add(promoNotification);
            }
        }

        return notifications;
    }

    @WorkerThread
    private void add(final PromoNotification promo) {
        mDB.put(Integer.toString(promo.getNotificationId()), promo);
        // Reschedules only after the put, so the notification is already stored when scheduling
        // runs.
        PromoService.reschedule(App.INSTANCE, promo);
    }

    @SuppressLint("WrongThread")
    @AnyThread
    public void addInBackground(final PromoNotification promo) {
        // On the main thread the add is queued on the background executor and returns before it
        // runs. Any other thread performs it synchronously.
        if (DeviceInfo.isMainThread()) {
            BackgroundExecutors.background.execute(() -> add(promo));
        } else {
            add(promo);
        }
    }
}
