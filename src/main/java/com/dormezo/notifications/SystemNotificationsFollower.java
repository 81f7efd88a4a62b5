/*
 * Process-wide registry that maps each NotificationType to a list of listeners and calls that list
 * when notify receives the type. Each list is a CopyOnWriteArrayList inside a ConcurrentHashMap,
 * so other threads can register or unregister, even during a notify loop, without a
 * ConcurrentModificationException. A type's entry is removed once its last listener is
 * unregistered.
 */
package com.dormezo.notifications;

import com.dormezo.general.enums.NotificationType;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemNotificationsFollower {
    public static final SystemNotificationsFollower INSTANCE = new SystemNotificationsFollower();


    private final ConcurrentHashMap<NotificationType, List<INotificationListener>> mListeners = new ConcurrentHashMap<>();

    private SystemNotificationsFollower(){
    }

    /**
     * Returns false when no list exists for the type and true otherwise; an exception thrown by a
     * listener propagates and skips the listeners after it.
     */
    public boolean notify(NotificationType notificationType){
        List<INotificationListener> notificationListeners = mListeners.get(notificationType);
        if (notificationListeners == null){
            return false;
        }

        for (INotificationListener notificationListener : notificationListeners) {
            notificationListener.onNotified();
        }
        return true;
    }

    /**
     * Duplicates are not filtered, so registering the same listener twice makes notify call it
     * twice.
     */
    public void register(NotificationType notificationType, INotificationListener notificationListener){
        List<INotificationListener> notificationListeners =
                mListeners.computeIfAbsent(notificationType, type -> new CopyOnWriteArrayList<>());
        notificationListeners.add(notificationListener);
        mListeners.put(notificationType, notificationListeners);
    }

    public void unregister(NotificationType notificationType, INotificationListener notificationListener){
        List<INotificationListener> notificationListeners = mListeners.get(notificationType);
        if (notificationListeners != null){
            // remove drops only the first matching entry, so a listener that was registered twice
            // stays registered once.
            notificationListeners.remove(notificationListener);

            if (notificationListeners.isEmpty()){
                mListeners.remove(notificationType);
            }
            else {
                mListeners.put(notificationType, notificationListeners);
            }
        }
    }

    public interface INotificationListener{
        void onNotified();
    }

}
