/*
 * Small wrappers that cancel a posted system notification through NotificationManagerCompat,
 * either by tag and id or by id alone.
 */
package com.dormezo.notifications;

import android.content.Context;

import androidx.annotation.NonNull;

import androidx.core.app.NotificationManagerCompat;

public class SystemNotificationHelper {
    /**
     * A notification posted with a tag is cancelled only when both the same tag and the same id
     * are given.
     */
    public static void clearNotification(@NonNull Context context, @NonNull String tag, int id) {
        NotificationManagerCompat.from(context).cancel(tag, id);
    }

    public static void clearNotification(@NonNull Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }
}
