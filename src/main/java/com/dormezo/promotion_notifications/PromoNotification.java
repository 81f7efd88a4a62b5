/*
 * Abstract, serializable description of a scheduled promotional notification. It gives an id, a
 * handler, a task type, a trigger time in milliseconds and an execution window in seconds, plus
 * the channel, icon, title and body used to show it. Subclasses supply every value, and
 * registration is required unless a subclass overrides isRequiredToBeRegistered.
 */
package com.dormezo.promotion_notifications;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dormezo.general.enums.PromoNotificationTaskType;

import java.io.Serializable;

public abstract class PromoNotification implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6248769776644658675L;

    @AnyThread
    public abstract int getNotificationId();

    @AnyThread
    @NonNull
    public abstract PromoHandler getPromoHandler();

    @AnyThread
    @NonNull
    public abstract PromoNotificationTaskType getTaskType();

    @AnyThread
    public abstract long getDateToTriggerInMilliseconds();

    /**
     * The window is at least one second.
     */
    @AnyThread
    @IntRange(from = 1)
    public abstract long getDeltaExecutionWindowInSeconds();

    @AnyThread
    @StringRes
    public abstract int getNotificationChannelStringResId();

    @AnyThread
    @DrawableRes
    public abstract int getNotificationIconResId();

    @AnyThread
    @NonNull
    public abstract String getNotificationTitle();

    @AnyThread
    @NonNull
    public abstract String getNotificationBody();

    public boolean isRequiredToBeRegistered(){
        return true;
    }
}
